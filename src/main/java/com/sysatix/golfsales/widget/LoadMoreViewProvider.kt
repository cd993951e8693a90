/*
 * Supplies the load-more footer for a BaseRecyclerViewAdapterHelper adapter. getRootView inflates
 * the footer layout, and each state getter looks up one child of that inflated view by id, so
 * every id used here must exist in layout_load_more.
 */
package com.sysatix.golfsales.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R

class LoadMoreViewProvider : BaseLoadMoreView() {
    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    /**
     * The parent is used for context and layout params only; attachToRoot is false because the
     * adapter adds the footer itself.
     */
    override fun getRootView(parent: ViewGroup): View {
        // load-more footer layout
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_load_more, parent, false)
    }
}
