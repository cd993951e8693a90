/*
 * Groups ClubSubPerformanceItem rows and their ClubSubFormanceTotal under one department name.
 */
package com.sysatix.golfsales.model

data class ClubSubPerformanceBean(
    val department_name: String,
    val items: List<ClubSubPerformanceItem>,
    val total: ClubSubFormanceTotal
)
