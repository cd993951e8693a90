/*
 * An AppCompatTextView that uses the same setup as RoundEditText. Every constructor reaches the
 * three-argument one, which creates a RoundBackground from attributes and style and attaches it
 * with RoundBackgroundHelper.
 */
package com.sysatix.golfsales.kotlin.widget.round

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

class RoundTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyBackground(context, attrs, defStyleAttr)
    }

    private fun applyBackground(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val bg = RoundBackground.create(context, attrs, defStyleAttr)
        RoundBackgroundHelper.attach(this, bg)
    }
}
