/*
 * A FrameLayout with a centred spinner and a centred message view, at most one of them visible at
 * a time. showLoading and setEmpty make the whole layout visible and switch which child shows.
 * hideLayout hides only the layout and leaves the children as they were, and the next show call
 * sets them again.
 */
package com.sysatix.golfsales.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Covers a content area while it loads or when it has nothing to show: a spinner while loading, a
 * message when empty, and nothing once hidden.
 */
class EmptyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar = ProgressBar(context)
    private val messageView = TextView(context)

    init {
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        messageView.gravity = Gravity.CENTER
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        progressBar.visibility = View.GONE
        // Both children start hidden, so the layout stays blank until a show call.
        messageView.visibility = View.GONE
    }

    fun showLoading() {
        visibility = View.VISIBLE
        messageView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    fun setEmpty(message: String?) {
        visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        messageView.text = message
        messageView.visibility = View.VISIBLE
    }

    /** The message with a picture above it. */
    fun showEmpty(message: String?, icon: Drawable?) {
        setEmpty(message)
        // The icon stays on the message view, so a later setEmpty still shows it until showEmpty
        // is called with null.
        messageView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
    }

    fun hideLayout() {
        visibility = View.GONE
    }
}
