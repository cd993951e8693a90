/*
 * Detects the soft keyboard opening and closing by watching the bottom edge of the visible window
 * frame on each global layout pass. The constructor forces adjustResize and portrait. Reporting
 * starts only after addListeners is called. The last seen bottom and the keyboard height are kept
 * between passes.
 */
package app.helper

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

class KeyboardHelper(private val activity: Activity) {

    /**
     * -1 means no layout pass has been seen yet, so the first pass only records the bottom and
     * fires no shown or hidden event.
     */
    private var lastBottom = -1
    private var keyboardHeight = 0
    private var keyboardStatusListener: KeyboardStatusListener? = null
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        Log.d("KeyboardHelper", "onGlobalLayout: $rect, $lastBottom")
        val bottom = rect.bottom
        if (lastBottom != -1 && lastBottom != bottom) {
            if (bottom < lastBottom) {
                // Example: a bottom moving from 2200 to 1400 gives a height of 800. When the
                // bottom grows back, hidden reports that same stored 800.
                keyboardHeight = lastBottom - bottom
                keyboardStatusListener?.onKeyboardShown(keyboardHeight)
            } else {
                keyboardStatusListener?.onKeyboardHidden(keyboardHeight)
            }
        }
        lastBottom = bottom
        keyboardStatusListener?.onHeightChanged(keyboardHeight)
    }

    interface KeyboardStatusListener {
        /**
         * 高度变化，不一定是键盘高度变化，但可得到当前键盘高度
         */
        fun onHeightChanged(keyboardHeight: Int)

        fun onKeyboardShown(keyboardHeight: Int)

        fun onKeyboardHidden(keyboardHeight: Int)
    }

    init {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    fun addListeners() {
        val rootView = activity.findViewById<View>(android.R.id.content)
        val treeObserver = rootView.viewTreeObserver
        treeObserver.addOnGlobalLayoutListener(layoutListener)
        treeObserver.addOnGlobalFocusChangeListener { _, _ ->
            keyboardStatusListener?.onHeightChanged(keyboardHeight)
        }
    }

    fun removeListeners() {
        val rootView = activity.findViewById<View>(android.R.id.content)
        ViewTreeUtils.removeOnGlobalLayoutListener(rootView, layoutListener)
    }

    /**
     * Only one listener is held, and setting another replaces it. Events before it is set are
     * dropped.
     */
    fun setKeyboardStatusListener(onKeyboardStatusChangeListener: KeyboardStatusListener) {
        keyboardStatusListener = onKeyboardStatusChangeListener
    }

}
