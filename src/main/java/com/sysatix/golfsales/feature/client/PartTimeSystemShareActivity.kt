/*
 * Shows a share poster with the current user's avatar and name and the QR code from the ShareBean
 * passed in the intent. handleIntent must run before initView and initRightText, because both read
 * the lateinit bean. Tapping the share text renders the content layout into a compressed bitmap
 * and stores it as the bean's poster. It then opens ShareDialog with that bean.
 */
package com.sysatix.golfsales.feature.client

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dialog.ShareDialog
import com.sysatix.golfsales.model.ShareBean
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.imageloader.ImageLoader
import imaging.BitmapUtils

class PartTimeSystemShareActivity: BaseKActivity() {
    /**
     * Set only in handleIntent, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mShareBean: ShareBean

    override fun getLayoutId(): Int {
        return R.layout.activity_part_time_system_share
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init()
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)

        // The key must match the one used in start, and a missing extra makes the cast throw.
        mShareBean = intent!!.getSerializableExtra("bundle_share_info") as ShareBean
    }

    override fun getPageTitle(): String {
        return "分享示例商城"
    }

    override fun initRightText(rightText: TextView) {
        ViewUtils.setRightText(rightText, "分享", R.color.color_accent_orange, R.mipmap.ic_share) {
            // The poster is captured on each tap, so it reflects the images loaded by then and
            // replaces any earlier poster.
            mShareBean.poster = captureContent()
            ShareDialog.create(this, mShareBean).show()
        }
    }

    override fun initView() {
        super.initView()

        val user = UserManager.INSTANCE.getUser()

        ImageLoader.getInstance()
            .load(user.user_header, findViewById<ShapeableImageView>(R.id.iv_avatar))

        findViewById<TextView>(R.id.tv_recommend_info).text = "${user.user_name}    邀你一起拿佣金"
        ImageLoader.getInstance()
            .load(mShareBean.qrcode, findViewById<ImageView>(R.id.iv_part_time_system_qrcode), 0)
    }

    // Renders the content layout into a bitmap used as the share poster
    private fun captureContent(): Bitmap {
        val mView = findViewById<LinearLayout>(R.id.ll_content)
        // Uses the view's current laid-out size, and a zero width or height makes createBitmap
        // throw; a tap comes after layout, so the size is set.
        val mBitmap = Bitmap.createBitmap(mView.width, mView.height, Bitmap.Config.ARGB_8888)
        val mCanvas = Canvas(mBitmap)
        mView.draw(mCanvas)
        // Returns the compressed result, which is what ShareDialog receives.
        return BitmapUtils.compress(mBitmap)
    }

    companion object PartTimeSystemShareLauncher {
        fun start(activity: Activity, shareBean: ShareBean) {
            val intent = Intent(activity, PartTimeSystemShareActivity::class.java)
            // Same key that handleIntent reads back.
            intent.putExtra("bundle_share_info", shareBean)
            activity.startActivity(intent)
        }
    }
}
