/*
 * Implements the client search screen on top of BaseSearchActivity. Keywords are stored in and
 * read from SearchHistoryDb rows of type "client_name_search", and searches are passed to one
 * nested list fragment. That fragment turns each non-empty keyword into a LiveData value and asks
 * ClientViewModel to observe the matching paged clients. It then shows its content or hides its
 * status view depending on whether the page is empty. Tapping a client saves the current keyword
 * as history and opens ClientDetailActivity.
 */
package com.sysatix.golfsales.feature.client

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseFragment
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseSearchActivity
import com.sysatix.golfsales.model.GolfClient
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.widget.WrapContentLinearLayoutManager
import androidx.paging.PagedList
import app.helper.addDividerDecoration
import kotlinx.android.synthetic.main.fragment_client_search.*
import org.litepal.crud.DataSupport
import java.util.Date

/**
 * 名称搜索 Activity（实现 BaseSearchActivity 模板）
 */
class ClientSearchActivity : BaseSearchActivity() {

    private var clientListFragment: ClientListFragment? = null

    /**
     * Returns at most 10 keywords of this screen's history type, newest timestamp first.
     */
    override fun getHistoryList() =
        DataSupport.limit(10)
            .where("type=?", "client_name_search")
            .order("timestamp DESC")
            .find(SearchHistoryDb::class.java)
            .map { it.keyword }
            .toList()

    override fun shouldKeepSearchText() = true

    override fun getSearchHint() = "搜索姓名/手机号/意向/成交内容"

    override fun getPageTitle() = "客户列表"

    /**
     * Reuses a single fragment instance so that loadResults and onAfterReset reach the fragment
     * actually shown; both do nothing while it is still null.
     */
    override fun createResultFragment(): Fragment {
        if (clientListFragment == null) {
            clientListFragment = ClientListFragment()
        }
        return clientListFragment!!
    }

    /**
     * Matching on "keyword=?" updates the existing row for a repeated keyword instead of adding a
     * second one, and the fresh timestamp moves it to the top of getHistoryList.
     */
    override fun onSearchSubmitted(searchContent: String) {
        SearchHistoryDb(
            searchContent,
            AppUtils.getDateFormat().format(Date()),
            "client_name_search"
        ).saveOrUpdate("keyword=?", searchContent)
    }

    /**
     * Deletes only this screen's history rows; other types stay.
     */
    override fun onBeforeReset() {
        DataSupport.deleteAll(
            SearchHistoryDb::class.java,
            "type=?",
            "client_name_search"
        )
    }

    override fun loadResults(key: String) {
        clientListFragment?.performSearch(key)
    }

    override fun onAfterReset() {
        clientListFragment?.hideStatusView()
    }

    companion object {
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, ClientSearchActivity::class.java))
        }
    }

    /**
     * 内部类：负责实际的客户列表加载和展示（使用 ViewModel）
     */
    class ClientListFragment : BaseFragment() {

        /**
         * Built on first access through a factory that hands the application to ClientViewModel;
         * activity!! throws if this runs before the fragment is attached.
         */
        private val viewModel: ClientViewModel by lazy(LazyThreadSafetyMode.NONE) {
            ViewModelProviders.of(this, object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>) : T {
                    @Suppress("UNCHECKED_CAST")
                    return ClientViewModel(activity!!.application) as T
                }
            }).get(ClientViewModel::class.java)
        }

        private val adapter: ClientListAdapter by lazy {
            ClientListAdapter(
                {
                    // A click with a null client is ignored.
                    it?.let { client ->
                        // 记录搜索历史（从当前搜索词获取）
                        val currentKeyword = searchKeyword.value ?: ""
                        if (!TextUtils.isEmpty(currentKeyword)) {
                            (activity as BaseSearchActivity).onSearchSubmitted(currentKeyword)
                        }
                        ClientDetailActivity.start(requireActivity(), client.id)
                    }
                }
            )
        }

        /**
         * Holds the latest non-empty keyword; each posted value triggers a new observeSearch in
         * initView.
         */
        private val searchKeyword = MutableLiveData<String>()

        override fun getLayoutId() = R.layout.fragment_client_search

        override fun initView(view: View) {
            super.initView(view)
            // Refresh and load-more are both off, so the list changes only through performSearch.
            v_refresh.apply {
                setEnableLoadMore(false)
                setEnableRefresh(false)
            }
            lv_list.apply {
                layoutManager = WrapContentLinearLayoutManager(context)
                addDividerDecoration(context)
                adapter = this@ClientListFragment.adapter
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Only a scroll step of more than 50 pixels in either direction hides the
                        // keyboard, so small jitters leave it open.
                        if (Math.abs(dy) > 50) {
                            ViewUtils.hideKeyboard(activity)
                        }
                    }
                })
            }
            hideStatusView()

            // Each new keyword replaces the observed searchClients result, so only the latest
            // keyword's result reaches the list.
            searchKeyword.observe(this, Observer { key ->
                showLoading()
                viewModel.observeSearch(this, key, clientResultObserver)
            })
        }

        /**
         * An empty or null page hides the status view instead of showing an empty list.
         */
        private val clientResultObserver = Observer<PagedList<GolfClient>> { clientResult ->
            adapter.submitList(clientResult)
            if (!ListUtils.isEmpty(clientResult)) {
                showContent()
            } else {
                hideStatusView()
            }
        }

        /**
         * Clears the old list first so stale clients don't stay visible during loading. An empty
         * key posts nothing, so no search runs and the loading state is never shown. postValue
         * delivers the key later on the main thread.
         */
        fun performSearch(key: String) {
            adapter.submitList(null)
            if (!TextUtils.isEmpty(key)) {
                searchKeyword.postValue(key)
            } else {
                hideStatusView()
            }
        }
    }
}
