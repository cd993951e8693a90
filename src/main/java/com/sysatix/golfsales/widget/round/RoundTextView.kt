/*
 * A TextView that gets a RoundBackground built from its XML attributes at construction and can
 * rebuild it in code through applyRoundBackground.
 */
package com.sysatix.golfsales.widget.round

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import shape.BackgroundHelper
import shape.RoundBackground

class RoundTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyBackground(context, attrs, defStyleAttr)
    }

    private fun applyBackground(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        BackgroundHelper.setBackground(this, RoundBackground.fromAttributes(context, attrs, defStyleAttr))
    }

    /**
     * Each call builds a whole new background. Unset arguments become 0, or false for dashStroke,
     * rather than the XML values, so passing only backColor also resets the stroke and all corners
     * to 0.
     */
    fun applyRoundBackground(
        context: Context,
        backColor: Int? = null,
        strokeColor: Int? = null,
        strokeWidth: Int? = null,
        dashStroke: Boolean? = null,
        corner: Int? = null,
        ltCornerRadius: Int? = null,
        rtCornerRadius: Int? = null,
        lbCornerRadius: Int? = null,
        rbCornerRadius: Int? = null,
    ) {
        BackgroundHelper.setBackground(this, RoundBackground.create(context,
            backColor ?: 0, strokeColor ?: 0, strokeWidth ?: 0, dashStroke ?: false,
            corner ?: 0, ltCornerRadius ?: 0, rtCornerRadius ?: 0, lbCornerRadius ?: 0, rbCornerRadius ?: 0))
    }
}
