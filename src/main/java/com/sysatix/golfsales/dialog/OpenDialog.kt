/*
 * Modal dialog with a single open button that runs the supplied callback and then closes, and that
 * ignores taps outside it.
 */
package com.sysatix.golfsales.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sysatix.golfsales.R

class OpenDialog(ctx: Context, private var onOpenListener: () -> Unit) : Dialog(ctx, R.style.OpenDialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_open)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tv_open).setOnClickListener(this::onOpenClicked)
    }

    private fun onOpenClicked(view: View) {
        onOpenListener.invoke()
        dismiss()
    }
}
