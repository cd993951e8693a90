/*
 * Groups the clients who share one initial under that initial.
 */
package com.sysatix.golfsales.model

data class MyClientListItem(
    val initial: String,
    val clients: List<MyClientListInfo>
)
