/*
 * Searches products page by page and returns the one the user picks to the calling activity.
 * search() stores the keyword and reloads from offset 0. loadData asks golfApi for 20 items
 * starting at the offset and passes the page to handleDataResult. A tap on a product sets
 * RESULT_OK with a "product" extra and finishes the host activity.
 */
package com.sysatix.golfsales.feature.client

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.adapter.ProductAdapter
import com.sysatix.golfsales.model.ProductBean
import com.sysatix.golfsales.model.SearchProductResBody
import com.sysatix.golfsales.utils.CheckUtils
import presenter.BasePresenter
import ui.base.BaseListFragment

/**
 * 搜索商品
 */
class ProductSearchFragment : BaseListFragment<ProductBean, ProductAdapter>() {

    companion object Creator {
        fun newInstance(): ProductSearchFragment {
            return ProductSearchFragment()
        }
    }

    /**
     * Empty until search() is called, so any load before that queries with an empty keyword.
     */
    private var keyword: String = ""

    override fun setupRecyclerView(recyclerView: RecyclerView, listAdapter: BaseTypedAdapter<ProductBean>) {
        super.setupRecyclerView(recyclerView, listAdapter)
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun loadData(offset: Int, refresh: Boolean) {
        val call = golfApi.searchProduct(keyword, offset, 20)
        requestData(call, object : BasePresenter<SearchProductResBody>() {
            override fun showLoading() {
                super.showLoading()
                // Only the first page shows the fragment's loading state; loading later pages does
                // not cover the existing list.
                if (offset == 0) {
                    this@ProductSearchFragment.showLoading()
                }
            }

            override fun onResult(body: SearchProductResBody?, msg: String) {
                if (body != null) {
                    // The adapter gets the fragment's current keyword before the rows are bound.
                    adapter.keyword = keyword
                    // offset 0 tells handleDataResult to replace the list rather than append, and
                    // moreData decides whether another page may load. A null body leaves the list
                    // untouched.
                    handleDataResult(body.listData, offset == 0, CheckUtils.isTrue(body.moreData))
                }
            }
        })
    }

    /**
     * Pull-to-refresh is off; new results come only from search().
     */
    override fun isRefreshEnabled(): Boolean = false

    override fun createAdapter(): ProductAdapter {
        return ProductAdapter(itemClientListener = { product ->
            // 选中的商品
            val data = Intent()
            data.putExtra("product", product)
            requireActivity().setResult(Activity.RESULT_OK, data)
            requireActivity().finish()
        })
    }

    fun search(keyword: String) {
        this.keyword = keyword
        loadData(0, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
