/*
 * Search screen for club-related clients. The base search activity drives history, submission and
 * reset, while the nested ClientSearchFragment runs the paged server search and shows the results.
 * History is stored locally through LitePal as SearchHistoryDb rows tagged with type
 * "client_related_club". It is read, saved and cleared by that same tag, so other screens' history
 * is untouched. onSearchSubmitted records a keyword, and the fragment also calls it when a result
 * is tapped, which opens the member detail screen.
 */
package com.sysatix.golfsales.feature.client

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sysatix.golfsales.adapter.RelatedClubMemberAdapter
import com.sysatix.golfsales.core.BaseSearchActivity
import com.sysatix.golfsales.model.ListMoreEntity
import com.sysatix.golfsales.model.RelatedClubMember
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.utils.CheckUtils
import org.litepal.crud.DataSupport
import presenter.BasePresenter
import ui.base.BaseListFragment
import java.util.Date

class RelateClubMemberSearchActivity : BaseSearchActivity() {
    /**
     * Cached so createResultFragment returns one instance and loadResults/onAfterReset reach the
     * fragment it created. It is null until createResultFragment runs, so those calls do nothing
     * before then.
     */
    private var searchFragment: ClientSearchFragment? = null

    companion object Launcher {
        fun start(activity: FragmentActivity?) {
            activity?.startActivity(
                Intent(
                    activity,
                    RelateClubMemberSearchActivity::class.java
                )
            )
        }
    }

    override fun getHistoryList(): List<String> {
        // Returns at most ten keywords of this screen's type, newest first by the timestamp
        // column.
        return DataSupport.limit(10).where("type=?", "client_related_club")
            .order(
                "timestamp DESC"
            ).find(
                SearchHistoryDb::class.java
            ).map {
                it.keyword
            }.toList()
    }

    override fun createResultFragment(): Fragment {
        return searchFragment ?: ClientSearchFragment().also { searchFragment = it }
    }

    override fun onSearchSubmitted(searchContent: String) {
        // The timestamp is the current date formatted by AppUtils; getHistoryList sorts on this
        // column.
        val db = SearchHistoryDb(searchContent, AppUtils.getDateFormat().format(Date()), "client_related_club")
        // Saving an existing keyword updates the matching row and refreshes its timestamp instead
        // of adding a second row.
        db.saveOrUpdate("keyword=?", searchContent)
    }

    override fun onBeforeReset() {
        // Removes only rows tagged with this screen's type.
        DataSupport.deleteAll(
            SearchHistoryDb::class.java, "type=?",
            "client_related_club"
        )
    }

    override fun loadResults(key: String) {
        searchFragment?.search(key)
    }

    override fun onAfterReset() {
        searchFragment?.hideStatusView()
    }

    override fun getPageTitle(): String = "客户列表"
    override fun getSearchHint(): String = "搜索客户姓名/手机号"

    override fun shouldKeepSearchText(): Boolean = true

    class ClientSearchFragment : BaseListFragment<RelatedClubMember, RelatedClubMemberAdapter>() {
        /**
         * Holds the last value passed to search. Every page load and result tap uses it.
         */
        private var keyword: String = ""
        override fun initView(view: View) {
            super.initView(view)
            adapter.setOnItemClickListener { _, _, position ->
                RelateClubMemberDetailActivity.start(
                    requireActivity(),
                    adapter.getItem(position).id
                )
                // A tap counts as a submission, so the keyword is saved to history, but only when
                // it is non-empty.
                if (!TextUtils.isEmpty(keyword)) {
                    (activity as BaseSearchActivity).onSearchSubmitted(keyword)
                }
            }
        }

        /**
         * offset is sent as the request offset and is also passed to applyResult as the page,
         * where zero marks the first page.
         */
        override fun loadData(offset: Int, refresh: Boolean) {
            requestData(
                golfApi.searchMyClubClients(keyword, offset, getPageSize()),
                object : BasePresenter<ListMoreEntity<RelatedClubMember>>() {
                    override fun showLoading() {
                        super.showLoading()
                        // Also shows the fragment's own loading state alongside the presenter's.
                        this@ClientSearchFragment.showLoading()
                    }

                    override fun onResult(
                        entity: ListMoreEntity<RelatedClubMember>?,
                        msg: String
                    ) {
                        // A null entity is ignored and the list is left as it was.
                        entity?.let { applyResult(it, offset, keyword) }
                    }
                }
            )
        }

        private fun applyResult(
            entity: ListMoreEntity<RelatedClubMember>,
            page: Int,
            keyword: String
        ) {
            adapter.keyword = keyword
            // page == 0 tells handleDataResult this is the first page, and moreData is turned into
            // a boolean by CheckUtils.isTrue.
            handleDataResult(entity.listData, page == 0, CheckUtils.isTrue(entity.moreData))
        }

        override fun createAdapter(): RelatedClubMemberAdapter {
            return RelatedClubMemberAdapter()
        }

        override fun getPageSize(): Int = 20

        /**
         * Pull-to-refresh is off, so loading starts only through search.
         */
        override fun isRefreshEnabled(): Boolean = false

        fun search(keyWord: String) {
            keyword = keyWord
            // An empty keyword hides the status view without any request; any other keyword
            // triggers refreshData.
            if (TextUtils.isEmpty(keyWord))
                hideStatusView()
            else refreshData()
        }
    }
}
