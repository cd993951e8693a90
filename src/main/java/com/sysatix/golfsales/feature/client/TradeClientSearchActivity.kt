/*
 * Lets the user search local clients by name or phone and returns the chosen one with setResult.
 * The activity supplies the title, hint and history, which is kept as SearchHistoryDb rows of type
 * "client_name_search". Searches go to one cached ClientSearchFragment, which posts each keyword
 * to a LiveData that drives ClientViewModel's paged query into ClientListAdapter. When its view is
 * set up, the fragment enqueues a unique UpdateClientWorker and shows a loading dialog until
 * "event_local_clients_update_finish" is posted.
 */
package com.sysatix.golfsales.feature.client

import android.app.Activity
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
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseSearchActivity
import com.sysatix.golfsales.dialog.LoadingDialog
import com.sysatix.golfsales.model.GolfClient
import com.sysatix.golfsales.service.UpdateClientWorker
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ViewUtils
import app.helper.addDividerDecoration
import org.litepal.crud.DataSupport
import ui.base.BaseFragment
import java.util.Date

class TradeClientSearchActivity : BaseSearchActivity() {
    /**
     * Cached so createResultFragment always returns the same instance and loadResults and
     * onAfterReset reach it; until that method runs they do nothing.
     */
    private var fragment: ClientSearchFragment? = null

    companion object Launcher {
        /**
         * The caller receives the picked client as the "data_client" extra under requestCode.
         */
        fun start(activity: FragmentActivity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, TradeClientSearchActivity::class.java), requestCode)
        }
    }

    override fun getPageTitle(): String = "客户列表"

    override fun getSearchHint(): String = "搜索姓名/手机号"

    override fun shouldKeepSearchText(): Boolean = true

    override fun getHistoryList(): List<String> {
        // At most 10 keywords, newest timestamp first, of this screen's history type only.
        return DataSupport.limit(10).where("type=?", "client_name_search").order("timestamp DESC")
            .find(SearchHistoryDb::class.java)
            .map { it.keyword }
    }

    override fun createResultFragment(): Fragment {
        if (fragment == null) {
            fragment = ClientSearchFragment()
        }
        return fragment as Fragment
    }

    override fun onSearchSubmitted(searchContent: String) {
        // saveOrUpdate matches on keyword, so repeating a search refreshes the timestamp of the
        // existing row instead of adding a duplicate.
        SearchHistoryDb(searchContent, AppUtils.getDateFormat().format(Date()), "client_name_search").saveOrUpdate("keyword=?", searchContent)
    }

    override fun onBeforeReset() {
        // Clears only this screen's history type.
        DataSupport.deleteAll(SearchHistoryDb::class.java, "type=?", "client_name_search")
    }

    override fun onAfterReset() {
        fragment?.hideStatusView()
    }

    override fun loadResults(key: String) {
        fragment?.search(key)
    }

    /**
     * 客户搜索结果列表
     */
    class ClientSearchFragment : BaseFragment() {

        /**
         * The factory builds ClientViewModel from the application, so the fragment must be
         * attached when viewModel is first read.
         */
        private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
            ViewModelProviders.of(this, object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return ClientViewModel(activity!!.application) as T
                }
            }).get(ClientViewModel::class.java)
        }

        /**
         * Null items (placeholders) are ignored; a real client saves the current keyword to
         * history, then finishes with that client as the result.
         */
        private val adapter by lazy {
            ClientListAdapter(itemClickListener = {
                // 点击选中结果
                if (it != null) {
                    val keyword = this.keyword.value ?: ""
                    // 保存搜索历史
                    if (!TextUtils.isEmpty(keyword)) {
                        (activity as BaseSearchActivity).onSearchSubmitted(keyword)
                    }
                    val intent = Intent()
                    intent.putExtra("data_client", it)
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    requireActivity().finish()
                }
            })
        }

        /**
         * Created with the fragment so startClientService and dismissLoadingDialog act on the same
         * dialog instance.
         */
        private val loadingDialog2 = LoadingDialog.factory.newInstance()

        override fun initView(view: View) {
            super.initView(view)
            // Refresh and load-more are off because paging comes from the PagedList itself.
            view.findViewById<SmartRefreshLayout>(R.id.v_refresh).setEnableRefresh(false)
            view.findViewById<SmartRefreshLayout>(R.id.v_refresh).setEnableLoadMore(false)
            view.findViewById<RecyclerView>(R.id.lv_list).layoutManager = LinearLayoutManager(view.findViewById<RecyclerView>(R.id.lv_list).context)
            view.findViewById<RecyclerView>(R.id.lv_list).addDividerDecoration(view.findViewById<RecyclerView>(R.id.lv_list).context)
            view.findViewById<RecyclerView>(R.id.lv_list).adapter = adapter
            view.findViewById<RecyclerView>(R.id.lv_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A scroll step of more than 50 px in either direction hides the keyboard.
                    if (Math.abs(dy) > 50) {
                        ViewUtils.hideKeyboard(activity)
                    }
                }
            })
            hideStatusView()

            // Every keyword value delivered starts a new search.
            keyword.observe(this, Observer { keyword ->
                searchClients(keyword)
            })

            // 数据更新完成，关闭loading
            LiveEventBus.get<Any>("event_local_clients_update_finish").observe(this, Observer { dismissLoadingDialog(it) })

            // The sync worker starts 500 ms after view setup, posted on the list view.
            view.findViewById<RecyclerView>(R.id.lv_list).postDelayed({
                // 启动更新数据服务
                startClientService()
            }, 500)
        }

        /**
         * An empty key posts nothing and only hides the status view, so the list keeps its
         * previous results.
         */
        fun search(key: String) {
            if (!TextUtils.isEmpty(key)) {
                // postValue can be called from any thread; if several values are posted before the
                // main thread delivers, only the last reaches searchClients.
                keyword.postValue(key)
            } else {
                hideStatusView()
            }
        }

        private val keyword = MutableLiveData<String>()

        override fun onDestroyView() {
            super.onDestroyView()
        }

        override fun getLayoutId(): Int = R.layout.fragment_golf_client_search

        private fun searchClients(key: String) {
            // The loading state is shown before the query; onSearchResult replaces it with content
            // or hides it.
            showLoading()
            // Each search stops observing the previous query's LiveData, so only the latest
            // query calls onSearchResult.
            viewModel.observeSearch(this, key, resultObserver)
        }

        private val resultObserver = Observer<PagedList<GolfClient>> { onSearchResult(it) }

        /**
         * Scrolls to the top before submitting so a new query starts at its first row; the
         * fragment's view must still exist here.
         */
        private fun onSearchResult(result: PagedList<GolfClient>?) {
            // 滚动到最前面
            view!!.findViewById<RecyclerView>(R.id.lv_list).scrollToPosition(0)
            // 显示列表
            adapter.submitList(result)
            // An empty result hides the status view instead of showing content.
            if (!ListUtils.isEmpty(result)) {
                showContent()
            } else {
                hideStatusView()
            }
        }

        private fun dismissLoadingDialog(any: Any?) {
            // The finish event can arrive after the fragment is detached or the dialog is gone, so
            // dismissal is skipped when detached and any exception is ignored.
            try {
                if (!isDetached) {
                    loadingDialog2.dismiss()
                }
            } catch (ex: Exception) {
                // do nothing
            }
        }

        private fun startClientService() {
            loadingDialog2.showWithMessage(requireActivity().supportFragmentManager, "客户数据同步中")
            enqueueUpdateWorker()
        }

        /**
         * 加入更新worker任务
         */
        private fun enqueueUpdateWorker() {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val request = OneTimeWorkRequest.Builder(UpdateClientWorker::class.java)
                    .setConstraints(constraints)
                    .addTag("update_worker")
                    .build()
            // KEEP drops this request while work named "update_worker" is still queued or running,
            // so reopening the screen never queues a second sync. The work waits for a connected
            // network.
            WorkManager.getInstance(requireContext()).beginUniqueWork("update_worker", ExistingWorkPolicy.KEEP, request).enqueue()
        }
    }
}
