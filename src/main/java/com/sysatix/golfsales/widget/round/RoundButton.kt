/*
 * A button whose background RoundBackground builds from the same attributes and default style the
 * button was inflated with. BackgroundHelper applies that background once, in the constructor.
 */
package com.sysatix.golfsales.widget.round

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import shape.BackgroundHelper
import shape.RoundBackground

class RoundButton : AppCompatButton {
    constructor(context: Context) : this(context, null)
    /**
     * Falls back to the platform button style, so a RoundButton without its own style still gets
     * standard button defaults.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.buttonStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyBackground(context, attrs, defStyleAttr)
    }

    private fun applyBackground(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        BackgroundHelper.setBackground(this, RoundBackground.fromAttributes(context, attrs, defStyleAttr))
    }
}
