/*
 * Small popup attached to a view, offering batch delete and read all. Each click calls the
 * matching MessageMenuListener method and then dismisses the popup.
 */
package com.sysatix.golfsales.dialog

import android.content.Context
import com.lxj.xpopup.core.AttachPopupView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.main.dialog_message_menu.*

class MessageMenuDialog(context: Context, listener: MessageMenuDialog.MessageMenuListener) :
    AttachPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_message_menu
    }

    var listener: MessageMenuDialog.MessageMenuListener = listener

    override fun onCreate() {
        super.onCreate()

        // The listener runs before dismiss, so it is called while the popup is still showing.
        tv_bath_delete.setOnClickListener {
            listener.onBatchDelete()
            dismiss()
        }
        tv_read_all.setOnClickListener {
            listener.onReadAll()
            dismiss()
        }
    }

    interface MessageMenuListener {
        fun onBatchDelete()
        fun onReadAll()
    }

}
