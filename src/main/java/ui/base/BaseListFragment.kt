/*
 * Base for paged list screens. initView puts the adapter from createAdapter into the list and sets
 * up pull-to-refresh and the adapter's load-more footer, and both call the subclass's loadData
 * with an offset. The subclass reports back through onDataLoaded, which picks replace or append
 * and judges whether more pages exist. handleDataResult then moves the footer and page state to
 * match.
 */
package ui.base

import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.helper.addDividerDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.widget.LoadMoreViewProvider
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

/**
 * 列表类 Fragment 公共父类。
 */
abstract class BaseListFragment<T, E : BaseTypedAdapter<T>> : BaseFragment() {
    protected lateinit var adapter: E

    @Override
    override fun initView(view: View) {
        super.initView(view)
        adapter = createAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.lv_list)
        recyclerView.adapter = adapter
        // Items slide in from below with a slight overshoot, each add animation lasting 150 ms.
        val animator = SlideInUpAnimator(OvershootInterpolator(1f))
        animator.addDuration = 150
        recyclerView.itemAnimator = animator
        setupRecyclerView(recyclerView, adapter)
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.v_refresh)
        if (isRefreshEnabled()) {
            refreshLayout.setEnableRefresh(true)
            refreshLayout.setOnRefreshListener { refreshData(false) }
        } else {
            refreshLayout.setEnableRefresh(false)
        }
        adapter.loadMoreModule.loadMoreView = LoadMoreViewProvider()
        adapter.loadMoreModule.isEnableLoadMore = true
        // Paging is driven only by the adapter footer, using the current item count as the next
        // offset; the refresh layout's own load-more is turned off below.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData(adapter.data.size) }
        refreshLayout.setOnLoadMoreListener(null)
        // Set regardless of isRefreshEnabled, replacing the listener above with the same action.
        refreshLayout.setOnRefreshListener { refreshData(false) }
        refreshLayout.setEnableLoadMore(false)
        if (isScrollListenerEnabled()) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(rv, dx, dy)
                    // The keyboard hides only on scroll steps over 50 px vertically, so small
                    // movements leave it open.
                    if (kotlin.math.abs(dy) > 50) {
                        ViewUtils.hideKeyboard(getActivity())
                    }
                }
            })
        }
        hideStatusView()
    }

    abstract fun createAdapter(): E

    abstract fun loadData(offset: Int, isRefresh: Boolean = false)

    open fun setupRecyclerView(recyclerView: RecyclerView, listAdapter: BaseTypedAdapter<T>) {
        recyclerView.addDividerDecoration(recyclerView.getContext())
    }

    open fun onDataLoaded(data: List<T>?, offset: Int) {
        // Offset 0 means a refresh. With the default page size of 10, a page of 10 items sets
        // hasMore, while 7 items at offset 20 are appended and end paging.
        handleDataResult(data, offset == 0, ListUtils.size(data) >= getPageSize())
    }

    open fun handleDataResult(data: List<T>?, isRefresh: Boolean, hasMore: Boolean) {
        // The refresh indicator is stopped on every result, before the list changes.
        requireView().findViewById<SmartRefreshLayout>(R.id.v_refresh).finishRefresh(true)
        if (data != null) {
            if (isRefresh) {
                adapter.setList(data)
            } else {
                adapter.addData(data)
            }
            // An empty list with no further pages ends paging and shows the empty status instead
            // of content.
            if (ListUtils.isEmpty(adapter.data) && !hasMore) {
                adapter.loadMoreModule.loadMoreEnd(true)
                hideStatusView()
            } else {
                if (!hasMore) {
                    adapter.loadMoreModule.loadMoreEnd(false)
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                showContent()
            }
        } else {
            // Null data is treated like an empty last page.
            adapter.loadMoreModule.loadMoreEnd(true)
            hideStatusView()
        }
    }

    /**
     * The default true reaches loadData as isRefresh, while pull-to-refresh passes false.
     */
    open fun refreshData(isReload: Boolean = true) {
        loadData(0, isReload)
    }

    override fun getLayoutId(): Int = R.layout.comm_list_layout

    open fun isScrollListenerEnabled(): Boolean = true

    open fun isRefreshEnabled(): Boolean = true

    open fun getPageSize(): Int = 10
}
