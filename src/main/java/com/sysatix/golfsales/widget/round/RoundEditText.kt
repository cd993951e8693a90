/*
 * An AppCompatEditText whose background is replaced during construction by a RoundBackground built
 * from the same XML attributes and default style. The class is open, so subclasses inherit this
 * setup.
 */
package com.sysatix.golfsales.widget.round

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import shape.BackgroundHelper
import shape.RoundBackground

open class RoundEditText : AppCompatEditText {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyBackground(context, attrs, defStyleAttr)
    }

    private fun applyBackground(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        BackgroundHelper.setBackground(this, RoundBackground.fromAttributes(context, attrs, defStyleAttr))
    }
}
