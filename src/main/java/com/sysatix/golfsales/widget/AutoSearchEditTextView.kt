/*
 * Debounces a search field so a listener gets one keyword after the user pauses or presses the
 * keyboard's search key. Every text change cancels any pending search message. If the text is not
 * empty, it then posts a new message that carries the text under "keyword" and fires 1000 ms
 * later. The search key follows the same path. SearchHandler finally hands the stored keyword to
 * the listener, and the keyword is dropped if no listener is set.
 */
package com.sysatix.golfsales.widget

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo

class AutoSearchEditTextView : ClearEditText {

    /**
     * Shared message code for the watcher, the search-key handler and SearchHandler, so
     * removeMessages cancels only pending searches.
     */
    private val searchWhat = 1
    private var listener: OnSearchListener? = null

    /**
     * Handler() with no arguments binds to the Looper of the thread that builds this view, so
     * onSearch runs on that thread.
     */
    internal var handler: Handler = SearchHandler()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Makes the keyboard show a search action, which the editor action listener below matches.
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        setupListeners()
    }

    fun setSearchListener(listener: OnSearchListener?) {
        this.listener = listener
    }

    private fun setupListeners() {
        this.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Example: typing "a" posts a search due in 1000 ms, and typing "b" 200 ms
                    // later removes it and posts "ab", so only "ab" is searched.
                    if (handler.hasMessages(searchWhat)) {
                        handler.removeMessages(searchWhat)
                    }
                    // Clearing the field cancels the pending search and posts nothing, so the
                    // listener never receives an empty keyword.
                    if (!TextUtils.isEmpty(s)) {
                        val msg = Message()
                        msg.what = searchWhat
                        val bundle = Bundle()
                        bundle.putString("keyword", s.toString())
                        msg.data = bundle
                        handler.sendMessageDelayed(msg, 1000)
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        // Returns true to consume the search action, and false so other actions keep their default
        // handling.
        this.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                if (handler.hasMessages(searchWhat)) {
                    handler.removeMessages(searchWhat)
                }
                if (!TextUtils.isEmpty(v.text)) {
                    val msg = Message()
                    msg.what = searchWhat
                    val bundle = Bundle()
                    bundle.putString("keyword", v.text.toString())
                    msg.data = bundle
                    handler.sendMessageDelayed(msg, 1000)
                }
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private inner class SearchHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (listener != null) {
                // The !! relies on every message with this code carrying a "keyword" string, as
                // both posting paths do.
                listener!!.onSearch(msg.data.getString("keyword")!!)
            }
        }
    }

    /**
     * A fun interface, so a Kotlin lambda can be passed to setSearchListener.
     */
    fun interface OnSearchListener {
        fun onSearch(keyword: String)
    }
}
