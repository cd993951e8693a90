/*
 * Holds the content of one share and sends it through ShareManager. doShare first loads an image
 * through ImageLoader into a Glide CustomTarget. Only when onResourceReady delivers the bitmap
 * does it build a MiniAppShare for the MINAPP scene, or a WebShare for any other scene, and share
 * it with a new ShareCallback. A load that never completes shares nothing.
 */
package com.sysatix.golfsales.model

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.annotations.SerializedName
import com.sysatix.golfsales.model.base.Entity
import com.sysatix.golfsales.share.SharePlatform

import com.sysatix.golfsales.imageloader.ImageLoader

import sharing.MiniAppShare
import sharing.ShareCallback
import sharing.ShareManager
import sharing.WebShare

data class ShareBean(
    val description: String,
    @SerializedName(value = "images", alternate = ["imgUrl"])
    val imgUrl: String,
    val mini_id: String,
    val path: String,
    val title: String,
    val webpage_url: String,
    val qrcode: String = "",
    //分销头像
    val share_avatar: String = "",
    //二维码海报
    @Transient var poster: Bitmap? = null
) : Entity() {

    fun doShare(scene: SharePlatform) {
        val imgUrl = share_avatar
        // The local imgUrl shadows the property, so MINAPP loads this.imgUrl and every other scene
        // loads share_avatar.
        val url = if (SharePlatform.MINAPP == scene) this.imgUrl else imgUrl
        ImageLoader.getInstance().load(url, object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (SharePlatform.MINAPP == scene) {
                    val miniappShare = MiniAppShare().apply {
                        bitmap = resource
                        // this@ShareBean is needed because MiniAppShare's own fields share these
                        // names inside apply.
                        path = this@ShareBean.path
                        miniId = this@ShareBean.mini_id
                        webpageUrl = this@ShareBean.webpage_url
                        description = this@ShareBean.description
                        title = this@ShareBean.title
                    }
                    ShareManager.getInstance().share(miniappShare, scene, ShareCallback())
                } else {
                    val share = WebShare().apply {
                        image = resource
                        description = this@ShareBean.description
                        title = this@ShareBean.title
                        webpageUrl = this@ShareBean.webpage_url
                    }
                    ShareManager.getInstance().share(share, scene, ShareCallback())
                }
            }
        })
    }

    fun isSupportMinAppShare(): Boolean {
        // True when mini_id is non-empty.
        return !TextUtils.isEmpty(mini_id)
    }

    fun isSupportPosterShare(): Boolean {
        // True only once a bitmap has been assigned, because poster starts as null.
        return poster != null
    }
}
