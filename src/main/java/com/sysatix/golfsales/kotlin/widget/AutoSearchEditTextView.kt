/*
 * An EditText with a clear icon that sets the keyboard action to search and, in its constructor,
 * creates a handler and attaches a text watcher and an editor-action listener, each given this
 * view. Callers register an OnSearchListener, whose onSearch receives a keyword string.
 */
package com.sysatix.golfsales.kotlin.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo

class AutoSearchEditTextView : ClearEditText {
    private val minLength = 1

    internal var handler: Handler
    internal var searchListener: AutoSearchEditTextView.OnSearchListener? = null

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The handler is built before the listeners are attached, so anything they post to it
        // already has a target.
        handler = HandlerCallback(this)
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        setupListeners()
    }

    fun setSearchListener(searchListener: AutoSearchEditTextView.OnSearchListener?) {
        this.searchListener = searchListener
    }

    private fun setupListeners() {
        // This watcher runs alongside the clear-icon watcher that ClearEditText registers.
        this.addTextChangedListener(AutoSearchTextWatcher(this))
        setOnEditorActionListener(AutoSearchEditorActionListener(this))
    }

    interface OnSearchListener {
        fun onSearch(keyword: String)
    }
}
