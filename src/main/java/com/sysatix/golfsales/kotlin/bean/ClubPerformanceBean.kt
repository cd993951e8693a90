/*
 * Pairs a list of performance items with one total.
 */
package com.sysatix.golfsales.kotlin.bean

data class ClubPerformanceBean(
    val items: List<ClubPerformanceItem>,
    val total: ClubPerformanceTotal
)
