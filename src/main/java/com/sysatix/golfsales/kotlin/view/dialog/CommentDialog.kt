/*
 * Bottom popup where the user types a comment, with the hint text passed in at construction.
 * onCreate sets up the input field and hands this dialog to a text watcher and a send-button
 * listener. onShow then focuses the field and opens the soft keyboard. The send callback is stored
 * through setOnSendListener and can be chained onto construction.
 */
package com.sysatix.golfsales.kotlin.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.utils.ViewUtils
import kotlinx.android.synthetic.main.view_comment.*

/**
 * @className CommentDialog
 *
 * @packageName com.sysatix.golfsales.kotlin.view.dialog
 *
 *
 * @description 底部评论来源弹出窗
 *
 */
@SuppressLint("ViewConstructor")
class CommentDialog(
        var ctx: Context,
        private var inputHintText: String
) : BottomPopupView(ctx) {

    // Null until setOnSendListener is called.
    private var onSendListener: OnSendListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.view_comment
    }

    override fun onCreate() {
        super.onCreate()

        // Input is limited by the shared ViewUtils filter, and the caller-supplied hint is shown
        // while the field is empty.
        et_comment.filters = arrayOf(ViewUtils.inputFilter)
        et_comment.hint = inputHintText
        et_comment.addTextChangedListener(CommentTextWatcher(this))

        btn_comment.setOnClickListener(SendClickListener(this))
    }

    override fun onShow() {
        super.onShow()

       // Focus is requested before the keyboard is shown, so the keyboard opens for this field.
       et_comment.isFocusable = true
       et_comment.requestFocus()
        AppUtils.showSoftInput(ctx, et_comment)
    }

    // Returns this dialog so the call can be chained right after the constructor.
    fun setOnSendListener(onSendListener: OnSendListener): CommentDialog {
        this.onSendListener = onSendListener
        return this
    }

    // 设置回调
    interface OnSendListener {
        fun onSend(comment: String)
    }


}
