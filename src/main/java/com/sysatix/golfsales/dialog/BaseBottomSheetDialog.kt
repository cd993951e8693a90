/*
 * Gives bottom-sheet dialogs a shared setup in which a subclass only supplies a layout id. The
 * constructor inflates that layout, opens the sheet fully expanded and pins the window to the
 * bottom at full width. When the dialog is created, the sheet background is made transparent and
 * the window height becomes the screen height less the status bar, if the context is an Activity.
 * The onViewReady hook then runs. getLayoutId is called from the constructor, so it must not read
 * subclass properties, which are not yet initialized at that point.
 */
package com.sysatix.golfsales.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sysatix.golfsales.R
import com.sysatix.golfsales.utils.ViewUtils

abstract class BaseBottomSheetDialog(context: Context) :
    BottomSheetDialog(context, R.style.BottomSheetDialog) {

    init {
        val inflater: LayoutInflater = this.layoutInflater
        val contentView: View = inflater.inflate(getLayoutId(), null)
        setContentView(contentView)

        val dialogView = findViewById<View>(
            R.id.design_bottom_sheet
        )!!
        val behavior = BottomSheetBehavior.from(dialogView)
        // A peek height equal to the whole screen height, together with the expanded state, keeps
        // the sheet from opening half-collapsed.
        behavior.setPeekHeight(ViewUtils.getScreenHeight(context))
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

        val window = window
        if (window != null) {
            val decor = window.decorView
            decor.setPadding(0, 0, 0, 0)
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
            window.setGravity(Gravity.BOTTOM)
        }
    }

    private fun getScreenHeight(activity: Activity): Int {
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

    private fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window = window!!

        val dialogView = window.findViewById<View?>(R.id.design_bottom_sheet)
        // Clearing the Material sheet container's background leaves only the inflated layout's own
        // background visible.
        dialogView!!.setBackgroundResource(android.R.color.transparent)
        try {
            if (context is Activity) {
                val screenHeight: Int = getScreenHeight(context as Activity)
                // Example: a 2340 px screen with a 72 px status bar gives a window 2268 px tall. A
                // result of zero falls back to MATCH_PARENT.
                val actionBottom = screenHeight - getStatusBarHeight(context)
                if (getWindow() != null) {
                    getWindow()?.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        if (actionBottom == 0) ViewGroup.LayoutParams.MATCH_PARENT else actionBottom
                    )
                    getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }

        // Runs last, after the window is sized, so subclasses can wire their views here.
        onViewReady()
    }

    /**
     * Calls super.show() only when the dialog is not already showing, so repeated calls do
     * nothing.
     */
    override fun show() {
        if (!isShowing) {
            super.show()
        }
    }

    open fun onViewReady() {

    }
}
