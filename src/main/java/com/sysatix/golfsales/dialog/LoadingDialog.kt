/*
 * Blocking progress dialog shown as a DialogFragment. show() flushes pending fragment
 * transactions, then adds the fragment only if it is not already added, which stops repeated calls
 * from stacking copies. showWithMessage stores text that onCreateDialog later puts into an
 * otherwise hidden label. The dialog cannot be cancelled by the user, so whoever shows it has to
 * dismiss it.
 */
package com.sysatix.golfsales.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.sysatix.golfsales.R
import com.sysatix.golfsales.utils.ViewUtils
import java.lang.reflect.Field

class LoadingDialog : DialogFragment() {
    /**
     * Empty means no label; a value set once stays for later shows unless it is replaced with a
     * non-empty one.
     */
    private var message: String = ""

    fun show(manager: FragmentManager) {
        // Running queued transactions first makes isAdded reflect any add that is still pending,
        // so two quick calls do not add the fragment twice.
        manager.executePendingTransactions()

        if (!isAdded) {
            // Creates a dialog fragment instance and sets its dismissed/shown flags through reflection
            try {
                @SuppressLint("PrivateApi") val customDialog = Class.forName("androidx.fragment.app.DialogFragment").getConstructor().newInstance()
                var field: Field = customDialog::class.java.getDeclaredField("mDismissed")
                field.isAccessible = true
                field.set(customDialog, false)

                field = customDialog::class.java.getDeclaredField("mShownByMe")
                field.isAccessible = true
                field.set(customDialog, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val transition: FragmentTransaction = manager.beginTransaction()
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state, at the cost of the fragment not being restored.
            transition.add(this, "")
            transition.commitAllowingStateLoss()
        }
    }

    fun showWithMessage(manager: FragmentManager, message: String) {
        // An empty message keeps the previously stored one instead of clearing it.
        if (!TextUtils.isEmpty(message)) {
            this.message = message
        }
        show(manager)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.LoadingDialogStyle)

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        val textView = view.findViewById<TextView>(R.id.tv_message)
        // The label is revealed only when there is text; otherwise it keeps whatever visibility
        // the layout gives it.
        if (textView != null && !TextUtils.isEmpty(message)) {
            ViewUtils.setVisible(textView, true)
            textView.text = message
        }

        // Not cancelable, so back presses do not close the spinner.
        builder.setCancelable(false).setView(view)
        val loadingDialog = builder.create()
        return loadingDialog
    }

    companion object factory {
        @JvmStatic
        fun newInstance(): LoadingDialog {
            return LoadingDialog()
        }
    }
}
