/*
 * Holds one record whose ids, times and commission are all strings.
 */
package com.sysatix.golfsales.model

data class ClubPerformanceItem(
    val id: String,
    val pay_time: String,
    val sales_commission: String,
    val tid: String,
    val type: String
)
