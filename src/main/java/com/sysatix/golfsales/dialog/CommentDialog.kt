/*
 * Shows a bottom comment-input popup limited to 200 characters behind an emoji filter, with a send
 * button enabled only while the text is non-empty. The optional hint and draft text from the
 * chained setters are applied in onShow, so they must be set before the popup is shown.
 * contentListener carries the draft: it receives the current text whenever the popup is dismissed,
 * and an empty string after a send. OnSendListener receives the sent text itself.
 */
package com.sysatix.golfsales.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.lxj.xpopup.core.BottomPopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.utils.ViewUtils

@SuppressLint("ViewConstructor")
class CommentDialog(ctx: Context, contentListener: ((String)->String)?) : BottomPopupView(ctx) {

    override fun getImplLayoutId() = R.layout.dialog_comment
    private val viewCache = mutableMapOf<Int, View?>()
    private var hint = ""
    private var contentText = ""
    private var sendListener: OnSendListener? = null
    var contentListener: ((String)->String)? = contentListener

    interface OnSendListener {
        fun onSend(text: String)
    }

    override fun onCreate() {
        super.onCreate()

        (getCachedView(R.id.et_comment) as EditText).filters = arrayOf(ViewUtils.EMOJI_FILTER, InputFilter.LengthFilter(200))
        (getCachedView(R.id.et_comment) as EditText).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Every change re-evaluates the button, including clearing the text after a send, so
            // an emptied field disables it again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (getCachedView(R.id.btn_comment) as Button).isEnabled = !TextUtils.isEmpty(s)
            }
        })
        (getCachedView(R.id.btn_comment) as Button).setOnClickListener {
            onSendClick(it)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // After a send the field has already been cleared, so contentListener receives "" twice:
        // once from onSendClick and once here.
        contentListener?.invoke((getCachedView(R.id.et_comment) as EditText).text.toString())
    }

    override fun onShow() {
        super.onShow()
        if (!TextUtils.isEmpty(hint)) {
            (getCachedView(R.id.et_comment) as EditText).hint = hint
        }
        if (!TextUtils.isEmpty(contentText)) {
            (getCachedView(R.id.et_comment) as EditText).setText(contentText)
            (getCachedView(R.id.et_comment) as EditText).setSelection(contentText.length)
        }
    }

    fun setOnSendListener(onSendListener: OnSendListener): CommentDialog {
        sendListener = onSendListener
        return this
    }

    fun setHint2(hint: String): CommentDialog {
        this.hint = hint
        return this
    }

    fun setContentText(contentText: String): CommentDialog {
        this.contentText = contentText
        return this
    }

    private fun onSendClick(v:View) {
        if (sendListener != null) {
            sendListener?.onSend((getCachedView(R.id.et_comment) as EditText).text.toString())
        }
        contentListener?.invoke("")
        (getCachedView(R.id.et_comment) as EditText).setText("")
        dismiss()
    }

    /**
     * getOrPut treats a null lookup result as absent, so a view that is not found is looked up
     * again on every call.
     */
    fun getCachedView(id: Int): View? =
        viewCache.getOrPut(id) { findViewById<View?>(id) }
}
