/*
 * Swaps a view's background while keeping its current padding.
 */
package shape

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Sets a view's background without losing the padding the view already has.
 */
object BackgroundHelper {

    @JvmStatic
    fun setBackground(view: View, drawable: Drawable?) {
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom
        // Setting a background can apply the drawable's own padding, so the values read above are
        // put back next.
        view.background = drawable
        view.setPadding(left, top, right, bottom)
    }
}
