/*
 * Notice detail record with content, a URL, ids, and timestamps kept as strings.
 */
package com.sysatix.golfsales.kotlin.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON key val into clientId.
 */
data class HomeIndexNoticeData(
    @SerializedName("val") val clientId: String,
    val content: String,
    val created_at: String,
    val deleted_at: String,
    val id: Int,
    val read_at: String,
    val type: Int,
    val uid: Int,
    val url: String
)
