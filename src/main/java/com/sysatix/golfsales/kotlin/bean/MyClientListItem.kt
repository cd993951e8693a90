/*
 * Groups MyClientListInfo records under a shared initial string.
 */
package com.sysatix.golfsales.kotlin.bean

data class MyClientListItem(
    val initial: String,
    val clients: List<MyClientListInfo>
)
