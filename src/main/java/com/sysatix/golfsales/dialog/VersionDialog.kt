/*
 * Shows an update prompt for a Version passed in through newInstance, listing the new version, the
 * installed version name, the intro text and the size. The dialog cannot be cancelled by back or
 * outside taps, so it closes only through its update or close buttons. The update button calls the
 * listener first.
 */
package com.sysatix.golfsales.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.Version
import com.sysatix.golfsales.utils.AppUtils

/**
 * 版本更新对话框
 */
class VersionDialog : DialogFragment() {

    private var version: Version? = null
    /**
     * Held only in this instance and not in the arguments, so setUpdateListener must be called on
     * the instance being shown.
     */
    private var listener: VersionUpdateListener? = null

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.AppCompatDialog)
        val view = View.inflate(activity, R.layout.dialog_version, null)
        // Must be created through newInstance, which stores the Version under "bundle". Without
        // the arguments or that entry, this line or bindViews throws.
        version = arguments!!.getSerializable("bundle") as Version?
        isCancelable = false

        bindViews(view)

        dialog.setContentView(view)

        return dialog
    }

    private fun bindViews(view: View) {
        val updateButton = view.findViewById<TextView>(R.id.tvUpdate)
        val closeButton = view.findViewById<TextView>(R.id.tvClose)
        val currentVersion = view.findViewById<TextView>(R.id.tv_current_version)
        val newVersion = view.findViewById<TextView>(R.id.tv_new_version)
        val size = view.findViewById<TextView>(R.id.tv_size)
        val info = view.findViewById<TextView>(R.id.tv_info)
        updateButton.setOnClickListener {
            listener?.onUpdate()
            dismiss()
        }
        closeButton.setOnClickListener { dismiss() }

        newVersion.text = version!!.packageX.version
        currentVersion.text = AppUtils.getVersionName(activity)
        info.text = version!!.packageX.intro
        size.text = version!!.packageX.size
    }

    /**
     * 设置更新回调
     */
    fun setUpdateListener(listener: VersionUpdateListener) {
        this.listener = listener
    }

    fun interface VersionUpdateListener {
        fun onUpdate()
    }

    companion object {

        /**
         * Puts the Version into the fragment arguments as a Serializable, so it is still there
         * when the fragment is recreated.
         */
        fun newInstance(version: Version): VersionDialog {
            val fragment = VersionDialog()
            val bundle = Bundle()
            bundle.putSerializable("bundle", version)
            fragment.arguments = bundle

            return fragment
        }
    }


}
