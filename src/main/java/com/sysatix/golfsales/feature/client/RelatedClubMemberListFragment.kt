/*
 * Pages a server search for club members that can be linked, 20 per request from the given offset,
 * with pull-to-refresh turned off. applySearch stores the keyword and refreshes. loadData sends
 * the keyword with the offset, hands the page to onDataLoaded, then shows either a status view or
 * the content, depending on whether the adapter holds any rows. A tap on a bindable member asks
 * for confirmation, then calls bindClient, which requests the link and updates that one row.
 */
package com.sysatix.golfsales.feature.client

import ui.base.BaseListFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.model.ListMoreEntity
import com.sysatix.golfsales.model.RelatedClubMember
import com.sysatix.golfsales.model.response.EmptyResBody
import com.sysatix.golfsales.utils.BoolUtils
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.ViewUtils
import app.helper.DialogHelper
import presenter.BasePresenter

/**
 * 申请关联俱乐部会员的搜索列表
 *
 */
class RelatedClubMemberListFragment : BaseListFragment<RelatedClubMember, RelatedClubMemberAdapter>() {

    override fun getPageSize(): Int {
        return 20
    }

    override fun isRefreshEnabled(): Boolean = false

    private var searchKeyword = ""


    override fun loadData(offset: Int, isLoadMore: Boolean) {
        val observable = golfApi.apply_member_search(searchKeyword, offset, getPageSize())
        requestData(observable, object : BasePresenter<ListMoreEntity<RelatedClubMember>>(this) {
            override fun onResult(t: ListMoreEntity<RelatedClubMember>?, msg: String) {
                t?.run {
                    onDataLoaded(listData, offset)

                    // Checks the adapter's full data after onDataLoaded, not only this page's
                    // listData.
                    if (ListUtils.isEmpty(adapter.data)) {
                        getStatusHolder()?.showLoadingStatus(5)
                    } else {
                        showContent()
                    }

                    // This runs only when a response body is present, because it sits inside
                    // t?.run.
                    ViewUtils.hideKeyboard(activity)

                }
            }
        })
    }


    override fun createAdapter(): RelatedClubMemberAdapter {
        return RelatedClubMemberAdapter { item, position, adapter ->
            if (BoolUtils.isTrue(item.is_bound_available)) {
                // The cancel branch of the confirm dialog does nothing, which leaves the row as it
                // was.
                DialogHelper.showConfirmDialog(requireActivity(), "确定要关联此客户吗？", "",
                    callback = object : DialogHelper.DialogCallback {
                        override fun onConfirm() {
                            bindClient(item, position, adapter)
                        }

                        override fun onCancel() {
                        }

                    })
            } else {
                ToastUtils2.getInstance().show("该客户已被关联 :(")
            }
        }
    }

    // 关联客户：请求接口，成功后将该成员标记为已关联
    private fun bindClient(item: RelatedClubMember, position: Int, adapter: BaseQuickAdapter<RelatedClubMember, BaseViewHolder>) {
        val observable = golfApi.bindClientById(item.id)
        requestData(observable, object : BasePresenter<EmptyResBody>() {
            override fun onResult(t: EmptyResBody?, msg: String) {
                ToastUtils2.getInstance().show(t?.msg)
                // The flag is changed locally and only this position is redrawn, so convert runs
                // again for that row without reloading the search.
                item.is_bound_available = "F"
                adapter.notifyItemChanged(position)
                unregisterEvent(RelateClubMemberActivity::class.java)
            }
        })

    }

    fun applySearch(keyword: String) {
        searchKeyword = keyword
        // loadData reads searchKeyword on each request, so the keyword is set before refreshing.
        refreshData()
    }

}
