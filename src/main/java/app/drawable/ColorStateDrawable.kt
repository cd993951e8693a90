/*
 * Tracks whether it is rounded and applies that on every bounds change, so the radius follows the
 * size. setStateColors hands the list to GradientDrawable, which picks the fill for the current
 * state.
 */
package app.drawable

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable

/**
 * A flat background whose fill follows a colour state list (pressed, disabled...); when rounded,
 * the corners take half the shorter side, otherwise the radii set by setCornerRadii apply.
 */
class ColorStateDrawable : GradientDrawable() {

    private var rounded = false

    fun setRounded(rounded: Boolean) {
        this.rounded = rounded
        // Re-runs the bounds hook with the current bounds, so the change shows without waiting for
        // a resize.
        onBoundsChange(bounds)
    }

    fun setStateColors(colors: ColorStateList?) {
        setColor(colors)
    }

    override fun onBoundsChange(r: Rect) {
        super.onBoundsChange(r)
        if (rounded) {
            // For example, bounds of 200×80 give a radius of 40, which draws a pill.
            cornerRadius = minOf(r.width(), r.height()) / 2f
        }
    }
}
