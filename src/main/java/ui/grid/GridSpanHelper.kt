package ui.grid

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 网格项占位策略工具。
 * - 统一封装 GridLayoutManager 的 SpanSize 计算
 * - 统一封装 StaggeredGridLayoutManager 的 full-span 处理
 */
object GridSpanHelper {
    /**
     * 为 GridLayoutManager 设置项占位策略。
     * @param fn 根据 LayoutManager、原有的占位策略和 position 返回占位大小。
     */
    fun applySpanSize(recyclerView: RecyclerView, fn: (GridLayoutManager, GridLayoutManager.SpanSizeLookup, Int) -> Int) {
        // Only a GridLayoutManager gets a lookup; any other layout manager leaves the RecyclerView
        // untouched.
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // The previous lookup is captured before replacing it, so fn can delegate to it for
            // positions it does not handle.
            val lookup = manager.spanSizeLookup
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return fn(manager, lookup, position)
                }
            }
            manager.spanCount = manager.spanCount
        }
    }

    /**
     * 将指定项设置为 full-span（仅 StaggeredGridLayoutManager 生效）。
     */
    fun makeFullSpan(holder: RecyclerView.ViewHolder) {
        // Only staggered layout params carry isFullSpan; for grid or linear layouts this call has
        // no effect.
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
        }
    }
}
