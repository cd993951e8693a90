/*
 * Holds a gallery item's extra data: append_token, pic and url strings.
 */
package com.sysatix.golfsales.model

data class GalleryExtend(
    val append_token: String,
    val pic: String,
    val url: String
)
