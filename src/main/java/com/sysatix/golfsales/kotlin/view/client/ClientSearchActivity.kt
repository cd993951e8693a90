/*
 * Provides the client search screen on top of BaseSearchActivity. Search history is kept in
 * SearchHistoryDb rows through LitePal, tagged with the type client_name_search, and each search
 * is handed to a single ClientSearchFragment. While the fragment holds no clientList, a search
 * sends the myClientList request with a SearchCallback that carries the keyword. Once it holds a
 * list, a search filters that list locally through an Rx pipeline. Results are shown as
 * ClientSearchAdapter rows.
 */
package com.sysatix.golfsales.kotlin.view.client

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.rx.RxSchedulers
import com.sysatix.golfsales.kotlin.bean.MyClientList
import com.sysatix.golfsales.kotlin.bean.MyClientListInfo
import com.sysatix.golfsales.kotlin.ext.addDivider
import com.sysatix.golfsales.kotlin.view.base.BaseListFragment
import com.sysatix.golfsales.kotlin.view.base.BaseSearchActivity
import com.sysatix.golfsales.utils.AppUtils
import io.reactivex.Observable
import org.litepal.crud.DataSupport
import java.util.Date

/**
 * 用户名输入搜索
 */
class ClientSearchActivity : BaseSearchActivity() {

    private var clientFragment: ClientSearchFragment? = null

    companion object {
        /**
         * A null activity does nothing, and no extras are passed to the new screen.
         */
        fun start(activity: FragmentActivity?) {
            activity?.let {
                val intent = Intent(activity, ClientSearchActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Returns at most 10 keywords of this screen's type, ordered by the timestamp column
     * descending.
     */
    override fun getSearchHistory(): List<String> {
        return DataSupport.limit(10)
                .where("type=?", "client_name_search")
                .order("timestamp DESC")
                .find(SearchHistoryDb::class.java)
                .map {
                    it.keyword
                }
                .toList()
    }

    /**
     * Creates the fragment once and reuses it, so search and resetFragment reach the instance that
     * is shown.
     */
    override fun createFragment(): Fragment {
        if (clientFragment == null)
            clientFragment = ClientSearchFragment()
        return clientFragment!!
    }

    /**
     * Deletes only history rows of this screen's type and leaves other types in place.
     */
    override fun clearSearchHistory() {
        DataSupport.deleteAll(SearchHistoryDb::class.java, "type=?", "client_name_search")
    }

    override fun resetFragment() {
        clientFragment?.reset()
    }

    /**
     * saveOrUpdate with a keyword condition updates the matching row for a repeated keyword
     * instead of adding a new one, which refreshes its timestamp.
     */
    override fun saveSearchHistory(searchContent: String) {
        SearchHistoryDb(searchContent, AppUtils.dateFormat().format(Date()), "client_name_search")
                .saveOrUpdate("keyword=?", searchContent)
    }

    /**
     * Does nothing until createFragment has run, because clientFragment is null before then.
     */
    override fun search(key: String) {
        clientFragment?.search(key)
    }


    override fun getSearchHint(): String {
        return "搜索客户/意向/成交内容"
    }

    /**
     * 用户名搜索
     */
    class ClientSearchFragment : BaseListFragment<MyClientListInfo>() {

        /**
         * 用来保存最初的客户列表数据，后续使用字符串匹配过滤
         */
        private var clientList: MyClientList? = null

        /**
         * Pull-to-refresh is turned off; the list changes only through search.
         */
        override fun isRefreshEnabled(): Boolean {
            return false
        }

        override fun onPageLoaded(page: Int, success: Boolean) {

        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        /**
         * When a list is held, refresh() runs before the local filter. Otherwise the keyword goes
         * to the request callback.
         */
        fun search(keyWord: String) {
            if (clientList != null) {
                refresh()
                runSearch(clientList!!, keyWord)
            } else {
                request(golfApi.myClientList, SearchCallback(this, keyWord))
            }
        }

        /**
         * Vertical list with dividers between rows.
         */
        override fun initRecyclerView(recyclerView: RecyclerView, listAdapter: BaseQuickAdapter<MyClientListInfo, BaseViewHolder>) {
            super.initRecyclerView(recyclerView, listAdapter)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.addDivider(recyclerView.context)
        }

        override fun getListAdapter(): ClientSearchAdapter {
            return ClientSearchAdapter(ClientItemListener(this))
        }

        /**
         * 在已缓存的客户列表中按关键字过滤
         */
        private fun runSearch(list: MyClientList, keyWord: String) {
            // Starts from KeywordFilterSource over the held list. Results go to
            // SearchResultConsumer and errors go to SearchErrorConsumer.
            val disposable = Observable.create(KeywordFilterSource(list, keyWord))
                    .b(SearchStepAction(this))
                    .a(RxSchedulers.applySchedulers())
                    .subscribe(SearchResultConsumer(this), SearchErrorConsumer)
            // Registered with the fragment's disposables instead of being kept in a field.
            addDisposable(disposable)
        }

        /**
         * 列表Adapter
         */
        class ClientSearchAdapter(val itemClientListener: (client: MyClientListInfo) -> Unit) : BaseQuickAdapter<MyClientListInfo, BaseViewHolder>(R.layout.item_client) {

            /**
             * Binds one row; a null holder, view or item leaves the row unchanged. The click
             * listener is set again on every bind, so a recycled view gets the listener for its
             * current item.
             */
            override fun convert(helper: BaseViewHolder?, item: MyClientListInfo?) {
                val itemView = helper?.itemView
                if (itemView != null && item != null) {
                    itemView.setOnClickListener(ClientItemClickListener(item, itemView, this, item))
                    itemView.findViewById<TextView>(R.id.tv_name).text = item.name
                    itemView.findViewById<TextView>(R.id.tv_content).text = item.content
                    // numStars and rating both equal level, so a level-3 client shows three filled
                    // stars and no empty ones.
                    itemView.findViewById<RatingBar>(R.id.rb_level).numStars = item.level
                    itemView.findViewById<RatingBar>(R.id.rb_level).rating = item.level.toFloat()
                    val tvBirth = itemView.findViewById<TextView>(R.id.tv_birth)
                    val tvRemark = itemView.findViewById<TextView>(R.id.tv_remark)
                    // Visibility is set in both branches so that a recycled row does not keep the
                    // notice text of a previous client.
                    if (!TextUtils.isEmpty(item.birthday_notice_text)) {
                        tvBirth.visibility = View.VISIBLE
                        tvBirth.text = item.birthday_notice_text
                    } else {
                        tvBirth.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(item.memo_notice_text)) {
                        tvRemark.visibility = View.VISIBLE
                        tvRemark.text = item.memo_notice_text
                    } else {
                        tvRemark.visibility = View.GONE
                    }
                }
            }
        }
    }
}
