/*
 * Detaches a global layout listener from the view's current ViewTreeObserver.
 */
package app.helper

import android.view.View
import android.view.ViewTreeObserver

object ViewTreeUtils {

    fun removeOnGlobalLayoutListener(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
