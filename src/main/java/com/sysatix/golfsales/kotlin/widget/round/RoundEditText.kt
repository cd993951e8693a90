/*
 * An AppCompatEditText whose constructors all lead to the three-argument one. That constructor
 * builds a RoundBackground from the XML attributes and default style, then passes it to
 * RoundBackgroundHelper.attach for this view.
 */
package com.sysatix.golfsales.kotlin.widget.round

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

open class RoundEditText : AppCompatEditText {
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
