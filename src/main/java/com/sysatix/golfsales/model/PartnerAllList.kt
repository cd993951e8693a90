/*
 * Groups partners under one shared initial, as MyClientListItem does for clients.
 */
package com.sysatix.golfsales.model

data class PartnerAllList(
    val initial: String,
    val items: List<PartnerInfo>
)
