/*
 * Displays one image given by URL. start puts the URL into the intent, handleIntent reads it into
 * picUrl, and initView loads it through ImageLoader into a Glide CustomTarget. An EmptyLayout
 * shows a loading state until the target reports back. On success the RatioImageView is sized from
 * the bitmap and shown and the overlay is hidden; on failure the overlay switches to a message.
 * picUrl is lateinit, so handleIntent has to run before initView or reading it throws
 * UninitializedPropertyAccessException.
 */
package com.sysatix.golfsales.feature.common

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.widget.EmptyLayout
import com.sysatix.golfsales.widget.RatioImageView
import com.sysatix.golfsales.imageloader.ImageLoader

class PictureActivity : BaseKActivity() {

    /**
     * The intent key must match the one written in start.
     */
    private lateinit var picUrl: String

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true, R.color.color_background).init()
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Both !! throw NullPointerException if there is no intent or no "picUrl" extra, so launch
        // this screen through start.
        picUrl = intent!!.getStringExtra("picUrl")!!
    }

    override fun initView() {
        super.initView()
        // Shown first so the screen is not blank while the download runs.
        findViewById<EmptyLayout>(R.id.view_empty).showLoading()
        ImageLoader.getInstance().load(picUrl, object : CustomTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                findViewById<EmptyLayout>(R.id.view_empty).setEmpty("加载失败~")
            }

            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                // The ratio comes from the bitmap's own pixel size (for example 1200 by 800) and
                // is set before the bitmap is assigned.
                findViewById<RatioImageView>(R.id.ratioImageView).setRatioFromSize(bitmap.width, bitmap.height)
                findViewById<RatioImageView>(R.id.ratioImageView).setImageBitmap(bitmap)
                findViewById<EmptyLayout>(R.id.view_empty).hideLayout()
            }

            // Left empty because this code keeps no reference to the bitmap that would need
            // releasing.
            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })
    }

    override fun getPageTitle(): String = "青松管理"

    override fun getLayoutId(): Int = R.layout.activity_picture

    companion object launcher {

        /**
         * Needs an Activity rather than a plain Context, and writes the URL under the same
         * "picUrl" key that handleIntent reads.
         */
        fun start(fromActivity: Activity, picUrl: String) {
            val intent = Intent(fromActivity, PictureActivity::class.java)
            intent.putExtra("picUrl", picUrl)
            fromActivity.startActivity(intent)
        }
    }
}
