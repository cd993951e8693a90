/*
 * Bottom sheet with a title, a prefilled text field and Cancel/Done buttons for single-line text
 * entry. Setters return the dialog so calls can be chained. Done trims the text, rejects empty
 * input with a toast, and otherwise hands the text and the dialog to the confirm listener before
 * dismissing.
 */
package com.sysatix.golfsales.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sysatix.golfsales.R
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.widget.round.RoundEditText

/**
 * content may be null, which leaves the field empty.
 */
class InputDialog(context: Context, private val title: String, private val content: String?) : BaseBottomSheetDialog(context) {
    private var confirmListener: ((String, BottomSheetDialog) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<RoundEditText>(R.id.et_content).setText(content)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this::onCancelClicked)
        findViewById<TextView>(R.id.tv_done).setOnClickListener(this::onDoneClicked)
    }

    /**
     * Looks the field up at call time, so the dialog's views must already exist when this is
     * called.
     */
    fun setInputFilters(filters: Array<InputFilter>): InputDialog {
        findViewById<RoundEditText>(R.id.et_content).filters = filters
        return this
    }

    /**
     * The listener also receives this dialog, but the dialog dismisses itself right after the
     * listener returns.
     */
    fun setOnConfirmListener(listener: (String, BottomSheetDialog) -> Unit): InputDialog {
        this.confirmListener = listener
        return this
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onDoneClicked(view: View) {
        // Trimming means input that is only whitespace, such as "   ", counts as empty.
        val text = findViewById<RoundEditText>(R.id.et_content).text.toString().trim()
        if (TextUtils.isEmpty(text)) {
            ToastUtils2.getInstance().show("输入内容不能为空")
            // Returning here keeps the sheet open so the user can correct the input.
            return
        }
        // If no listener was set, Done simply closes the sheet.
        confirmListener?.invoke(text, this)
        dismiss()
    }

    override fun getLayoutId(): Int = R.layout.dialog_input
}
