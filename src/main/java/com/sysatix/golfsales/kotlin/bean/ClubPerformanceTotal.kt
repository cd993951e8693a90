package com.sysatix.golfsales.kotlin.bean

/**
 * 落地俱乐部业绩统计
 */
data class ClubPerformanceTotal(val amount: String, val commission: String)
