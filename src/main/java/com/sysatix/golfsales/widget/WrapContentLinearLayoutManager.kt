/*
 * A LinearLayoutManager whose layout pass catches any Exception, prints it and returns instead of
 * propagating it. The four-argument constructor matches the signature RecyclerView uses when a
 * layout manager is named in XML.
 */
package com.sysatix.golfsales.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapContentLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * An exception thrown during layout is printed, and that layout pass stops without rethrowing
     * it.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch(e: Exception) {
            // Only Exception is caught, so an Error still propagates.
            e.printStackTrace();
        }
    }
}
