/*
 * Extra data for a gallery entry: an append token, a picture and a URL, all non-null.
 */
package com.sysatix.golfsales.kotlin.bean

data class GalleryExtend(
    val append_token: String, val pic: String, val url: String
)
