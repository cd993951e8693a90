package com.sysatix.golfsales.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.sysatix.golfsales.R
import app.helper.dpToPx

class ClientNameInputDialog(
    context: Context,
    name: String,
    onSubmit: (String) -> Unit
) : CenterPopupView(context) {

    /**
     * Width is capped at 345 dp converted to pixels.
     */
    override fun getMaxWidth() = dpToPx(345)
    override fun getImplLayoutId() = R.layout.dialog_input_clientname

    var name: String = ""
    var onSubmit: (String) -> Unit = {}

    init {
        this.name = name
        this.onSubmit = onSubmit
    }

    /**
     * Shows the live character count as "len/20", for example "7/20"; it only displays the count
     * and does not limit input.
     */
    class LengthWatcher(private val counterView: TextView) : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
            Unit

        /**
         * A null sequence counts as zero characters.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val len = s?.length ?: 0
            counterView.text = "${len}/20"
        }

    }

    /**
     * The text is passed through unchanged, so empty or whitespace-only names reach the callback.
     */
    private fun onSubmitClick(etContent: EditText, v: View?) {
        val v = etContent.text.toString()
        onSubmit(v)
        n()
    }

    override fun A() {
        super.A()
        val etContent = findViewById<EditText>(R.id.et_content)
        val tvCount = findViewById<TextView>(R.id.tv_count)
        val tvSubmit = findViewById<TextView>(R.id.tv_submit)
        // The watcher is added before the initial text is set so the counter reflects the
        // prefilled name at once.
        etContent.addTextChangedListener(LengthWatcher(tvCount))
        etContent.setText(name)
        // Cursor goes to the end of the prefilled name.
        etContent.setSelection(name.length)
        tvSubmit.setOnClickListener { onSubmitClick(etContent, it) }
    }


}
