/*
 * A LinearLayout whose background RoundBackground builds from its inflation attributes.
 * BackgroundHelper applies it only in the constructor, so a later setBackground call replaces it.
 */
package com.sysatix.golfsales.widget.round

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import shape.BackgroundHelper
import shape.RoundBackground

class RoundLinearLayout : LinearLayout {
    constructor(context: Context) : this(context, null)
    /**
     * The default style attribute is 0, unlike RoundButton, so no theme default style shapes the
     * background.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyBackground(context, attrs, defStyleAttr)
    }

    private fun applyBackground(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        BackgroundHelper.setBackground(this, RoundBackground.fromAttributes(context, attrs, defStyleAttr))
    }
}
