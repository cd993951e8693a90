/*
 * Groups a department name, its per-user items and one total row.
 */
package com.sysatix.golfsales.kotlin.bean

data class SubordinatePerformance(
    val department_name: String,
    val items: List<SubordinateItem>,
    val total: SubordinateTotal
)
