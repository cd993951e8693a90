package com.sysatix.golfsales.kotlin.bean

/**
 * 落地俱乐部业绩详情Item
 */
data class ClubPerformanceItem(
    val id: String,
    val pay_time: String,
    val sales_commission: String,
    val tid: String,
    val type: String
) {
}
