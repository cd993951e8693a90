package com.sysatix.golfsales.kotlin.bean

/**
 * 落地俱乐部下级业绩Bean
 */
data class ClubSubPerformanceBean(
    val department_name: String,
    val items: List<ClubSubPerformanceItem>
    ) {
}
