/*
 * A titled notice with a type code; its detail data may be null.
 */
package com.sysatix.golfsales.kotlin.bean

data class HomeIndexNotice(
    val title: String, val data: HomeIndexNoticeData?, val type: Int
)
