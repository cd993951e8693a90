/*
 * A ViewPager whose paging by touch can be switched off. scrollable starts false, so swipes are
 * ignored until setScrollable(true).
 */
package com.sysatix.golfsales.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {
    private var scrollable: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The && short-circuits. When scrollable is false, super is not called and the touch
        // passes to the children.
        return scrollable && super.onInterceptTouchEvent(ev);

    }
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return scrollable && super.onTouchEvent(ev);
    }

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }
}
