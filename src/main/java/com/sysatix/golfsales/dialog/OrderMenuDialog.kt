/*
 * Attached popup with the same two actions and view ids as the message menu, reporting to
 * OrderMenuListener. Each click calls its listener method and then dismisses.
 */
package com.sysatix.golfsales.dialog

import android.content.Context
import com.lxj.xpopup.core.AttachPopupView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.main.dialog_order_menu.*

class OrderMenuDialog(context: Context, listener: OrderMenuDialog.OrderMenuListener) :
    AttachPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_order_menu
    }

    // Public and mutable, so the click receiver can be swapped after construction. The clicks read
    // it only when they happen.
    var listener: OrderMenuDialog.OrderMenuListener = listener

    override fun onCreate() {
        super.onCreate()

        tv_bath_delete.setOnClickListener {
            listener.onBatchDelete()
            dismiss()
        }
        tv_read_all.setOnClickListener {
            listener.onReadAll()
            dismiss()
        }
    }

    interface OrderMenuListener {
        fun onBatchDelete()
        fun onReadAll()
    }
}
