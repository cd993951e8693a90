/*
 * Wraps the whole partner list as groups, one per initial.
 */
package com.sysatix.golfsales.model

data class PartnerAllListEntity(
    val items: List<PartnerAllList>
)
