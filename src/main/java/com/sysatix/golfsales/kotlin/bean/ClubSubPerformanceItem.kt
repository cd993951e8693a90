package com.sysatix.golfsales.kotlin.bean

/**
 * 落地俱乐部下级业绩Item
 */
data class ClubSubPerformanceItem(
    val continue_amount: Int,
    val initiation_amount: Int,
    val user_id: Int,
    val user_name: String
) {
}
