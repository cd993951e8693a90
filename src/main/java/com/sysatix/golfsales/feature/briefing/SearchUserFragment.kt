/*
 * Searches either part-time staff or subordinates, 15 per request, and returns the tapped user to
 * the host activity as its result. loadUsers stores the query and the part-time flag, so later
 * loads from loadData and load-more repeat the same search at a new offset. resetSearch empties
 * the list and restores an empty, non-part-time search.
 */
package com.sysatix.golfsales.feature.briefing

import android.app.Activity
import android.content.Intent
import android.view.View
import com.sysatix.golfsales.R
import ui.base.BaseListFragment
import com.sysatix.golfsales.adapter.SearchUserAdapter
import com.sysatix.golfsales.model.SearchUser
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.sysatix.golfsales.utils.BoolUtils
import kotlinx.android.synthetic.main.fragment_base_list.*
import presenter.BasePresenter

/** 搜索用户列表 */
class SearchUserFragment : BaseListFragment<SearchUser.ListDataBean, SearchUserAdapter>() {

    /**
     * These hold the last search for paging and are changed only by loadUsers and resetSearch.
     */
    private var queryText = ""
    private var partTime = false

    companion object {
        fun newInstance() = SearchUserFragment()
    }

    override fun createAdapter() = SearchUserAdapter()

    override fun initView(contentView: View) {
        super.initView(contentView)
        val emptyView = layoutInflater.inflate(R.layout.layout_list_empty, null)
        adapter.setEmptyView(emptyView)

        // A tap finishes the host activity with RESULT_OK, carrying the name, the id as a string
        // and a fixed type tag.
        adapter.setOnItemClickListener { _, _, position: Int ->
            val listData = adapter.getItem(position)
            val intent = Intent()
            intent.putExtra("search_text", listData.name)
            intent.putExtra("search_id", listData.id.toString())
            intent.putExtra("search_type", "search_user_type")
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }

        // The number of rows already shown is the offset, so 30 loaded rows request from offset
        // 30.
        adapter.loadMoreModule.setOnLoadMoreListener { loadUsers(partTime, queryText, adapter.data.size) }
        lv_list.addItemDecoration(HorizontalDividerItemDecoration.Builder(requireContext()).colorResId(R.color.color_background).size(2).build())
        lv_list.setBackgroundResource(R.color.color_background)
        lv_list.itemAnimator = null
    }

    public override fun loadData(page: Int, isLoadMore: Boolean) {
        loadUsers(partTime, queryText, page)
    }

    fun loadUsers(isPartTime: Boolean, query: String, offset: Int) {
        queryText = query
        partTime = isPartTime
        showLoadingDialog()
        if (isPartTime) {
            // Part-time results go to onDataLoaded together with the offset.
            val api = golfApi.searchPartTimeStaff(queryText, offset, 15)
            requestData(api, object : BasePresenter<SearchUser>(this) {
                override fun onResult(user: SearchUser?, msg: String) {
                    onDataLoaded(user!!.listData, offset)
                }
            })
        } else {
            val api = golfApi.searchSubordinate(queryText, offset, 15)
            // An offset of 0 replaces the list, moreData decides whether more pages load, and
            // hiding the presenter's loading also dismisses the dialog.
            requestData(api, object : BasePresenter<SearchUser>() {
                override fun hideLoading() {
                    super.hideLoading()
                    dismissLoadingDialog()
                }

                override fun onResult(user: SearchUser?, msg: String) {
                    handleDataResult(user!!.listData, offset == 0, BoolUtils.isTrue(user.moreData))
                }
            })
        }
    }

    fun resetSearch() {
        // Passing null as a first page with no more data empties the list.
        handleDataResult(null, true, false)
        queryText = ""
        partTime = false
    }
}
