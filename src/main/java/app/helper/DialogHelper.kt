/*
 * Builds and shows a confirm dialog that can't be cancelled, using layout_dialog_confirm. It hides
 * the title, the content or the cancel button when their text is empty. Both buttons dismiss the
 * dialog before they call the optional DialogCallback, so with a null callback a click only closes
 * it.
 */
package app.helper

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.drawable.ColorStateDrawable
import com.sysatix.golfsales.R

object DialogHelper {

    /**
     * Each method is called only from its button's click. With setCancelable(false), a back press
     * calls neither method.
     */
    interface DialogCallback {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * 显示确定对话框
     */
    fun showConfirmDialog(
            context: Context,
            title: String,
            content: String,
            cancelText: String = "取消",
            commitText: String = "确定",
            callback: DialogCallback? = null
    ) {
        val dialog = Dialog(context, R.style.dialog_custom)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_confirm, null)

        val titleTV = view.findViewById<View>(R.id.tv_title) as TextView
        val contentTV = view.findViewById<View>(R.id.tv_content) as TextView
        val cancelTV = view.findViewById<View>(R.id.tv_cancel) as TextView
        val commitTV = view.findViewById<View>(R.id.tv_commit) as TextView
        val divider = view.findViewById<View>(R.id.divider)

        // An empty cancelText makes a single-button dialog. The commit button then gets its own
        // state-colored background in place of the layout's.
        if (TextUtils.isEmpty(cancelText)) {
            //不展示取消按钮
            cancelTV.visibility = View.GONE
            divider.visibility = View.GONE
            val backgroundColor = ColorStateDrawable()
            backgroundColor.setRounded(false)
            backgroundColor.setStateColors(ContextCompat.getColorStateList(context, R.color.selector_dialog_button))
            val cornerRadius = dpToPxFloat(13, context)
            // The first four of the eight values are 0 and the last four get 13 dp scaled by
            // density, for example 39 px at density 3.0.
            backgroundColor.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius))
            commitTV.background = backgroundColor
        } else {
            cancelTV.text = cancelText
            cancelTV.visibility = View.VISIBLE
        }
        // An empty commitText keeps the layout's default label.
        if (!TextUtils.isEmpty(commitText)) {
            commitTV.text = commitText
        }
        if (!TextUtils.isEmpty(title)) {
            titleTV.visibility = View.VISIBLE
            titleTV.text = title
        } else {
            titleTV.visibility = View.GONE
        }
        contentTV.text = content
        if (TextUtils.isEmpty(content)) {
            contentTV.visibility = View.GONE
        }

        cancelTV.setOnClickListener {
            dialog.dismiss()
            callback?.onCancel()
        }
        commitTV.setOnClickListener {
            dialog.dismiss()
            callback?.onConfirm()
        }

        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.show()
    }
}
