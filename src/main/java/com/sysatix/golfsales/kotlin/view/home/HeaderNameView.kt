package com.sysatix.golfsales.kotlin.view.home

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.widget.FrameLayout
import com.sysatix.golfsales.R

/**
 * @className HeaderNameView
 *
 * @packageName com.sysatix.golfsales.kotlin.view.home
 *
 */
class HeaderNameView : FrameLayout {
    private var spanCount = 4
    /**
     * Built from the view's context, which is available once the FrameLayout superclass has been
     * constructed.
     */
    private val recyclerView = RecyclerView(context)

    constructor(context: Context?) : super(context) {
        // spanCount keeps its default of 4 in the first two constructors.
        recyclerView.layoutManager = GridLayoutManager(this.context, spanCount, 0, false)
        addView(recyclerView)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        recyclerView.layoutManager = GridLayoutManager(this.context, spanCount, 0, false)
        addView(recyclerView)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // spanCount is read before the layout manager is created, so the value from the attribute,
        // defaulting to 4, reaches the grid built below.
        val ta = context!!.theme.obtainStyledAttributes(R.styleable.HeaderNameView)
        spanCount = ta.getInt(0, 4)
        ta.recycle()
        recyclerView.layoutManager = GridLayoutManager(this.context, spanCount, 0, false)
        addView(recyclerView)
    }

}
