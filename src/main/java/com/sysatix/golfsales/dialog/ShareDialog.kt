/*
 * Share bottom sheet driven by a ShareBean. onViewReady shows the mini-app and poster options only
 * if the bean supports them, then wires every button. Tapping poster sets posterShown, which
 * reveals the poster and a save option and makes the friend and circle buttons send the poster
 * bitmap through ShareManager instead of calling the bean's own doShare. Saving needs the storage
 * write permission; without it the user is sent to the app settings screen.
 */
package com.sysatix.golfsales.dialog

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tencent.bugly.crashreport.CrashReport
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.ShareBean
import com.sysatix.golfsales.share.SharePlatform
import com.sysatix.golfsales.widget.round.RoundButton
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.helper.setVisible
import com.sysatix.golfsales.utils.ToastUtils2
import sharing.BitmapUtils
import sharing.ShareCallback
import sharing.ShareImageObject
import sharing.ShareManager

class ShareDialog(context: Context, private var shareBean: ShareBean) : BaseBottomSheetDialog(context) {
    /**
     * Once set, it stays true for the rest of this dialog's life and decides which path the friend
     * and circle shares take.
     */
    private var posterShown = false

    override fun onViewReady() {
        findViewById<TextView>(R.id.tv_share_minapp).setVisible(shareBean.isSupportMinAppShare())
        findViewById<TextView>(R.id.tv_share_poster).setVisible(shareBean.isSupportPosterShare())

        findViewById<RoundButton>(R.id.btn_cancel).setOnClickListener(this::onCancelClicked)
        findViewById<TextView>(R.id.tv_share_friend).setOnClickListener(this::onShareFriendClicked)
        findViewById<TextView>(R.id.tv_share_circle).setOnClickListener(this::onShareCircleClicked)
        findViewById<TextView>(R.id.tv_share_minapp).setOnClickListener(this::onShareMinAppClicked)
        findViewById<TextView>(R.id.tv_share_poster).setOnClickListener(this::onSharePosterClicked)
        findViewById<TextView>(R.id.tv_save_poster).setOnClickListener(this::onSavePosterClicked)
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onShareFriendClicked(view: View) {
        // In poster mode the bitmap is wrapped in a ShareImageObject and sent directly; otherwise
        // the bean builds its own share content.
        if (posterShown) {
            val imageObject = ShareImageObject()
            imageObject.setBitmap(shareBean.poster)
            ShareManager.getInstance().share(imageObject, SharePlatform.WEIXIN, ShareCallback())
        } else {
            shareBean.doShare(SharePlatform.WEIXIN)
        }
        dismiss()
    }

    private fun onShareCircleClicked(view: View) {
        if (posterShown) {
            val imageObject = ShareImageObject()
            imageObject.setBitmap(shareBean.poster)
            ShareManager.getInstance().share(imageObject, SharePlatform.WEIXIN_CIRCLE, ShareCallback())
        } else {
            shareBean.doShare(SharePlatform.WEIXIN_CIRCLE)
        }
        dismiss()
    }

    /**
     * The mini-app share ignores poster mode, but its button is hidden once the poster is shown.
     */
    private fun onShareMinAppClicked(view: View) {
        shareBean.doShare(SharePlatform.MINAPP)
        dismiss()
    }

    private fun onSharePosterClicked(view: View) {
        posterShown = true
        findViewById<ImageView>(R.id.iv_poster).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_poster).setImageBitmap(shareBean.poster!!)

        // Poster and mini-app options are hidden and save is offered, so the sheet now works only
        // with the image.
        findViewById<TextView>(R.id.tv_share_poster).visibility = View.GONE
        findViewById<TextView>(R.id.tv_share_minapp).visibility = View.GONE
        findViewById<TextView>(R.id.tv_save_poster).visibility = View.VISIBLE
    }

    private fun onSavePosterClicked(view: View) {
        // Permission is only checked here, not requested; when it is missing the user is directed
        // to grant it manually.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog()
            return
        }

        val bitmap = shareBean.poster
        BitmapUtils.saveToAlbum(context, bitmap!!)
        // The toast appears right after saveToAlbum returns, with no check of its result.
        ToastUtils2.getInstance().show("图片已保存到相册")
    }

    private fun showPermissionDialog() {
        val dialog = AlertDialog.Builder(context)
                .setMessage("请打开存储权限！")
                .setPositiveButton(R.string.share_permission_go_setting, this::onPermissionDialogConfirm)
                .setNegativeButton(R.string.share_permission_cancel, null)
                .create()
        dialog.show()
    }

    private fun onPermissionDialogConfirm(dialogInterface: DialogInterface, which: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" URI with this app's package name opens the settings page for this app
        // specifically.
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        startSettingsActivity(intent)
    }

    private fun startSettingsActivity(intent: Intent) {
        // If no activity can handle the settings intent, the exception is sent to the crash
        // reporter instead of crashing the app.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_share

    companion object factory {
        fun create(context: Context, shareBean: ShareBean): ShareDialog {
            return ShareDialog(context, shareBean)
        }
    }
}
