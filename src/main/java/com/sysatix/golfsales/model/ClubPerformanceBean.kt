/*
 * Combines a list of ClubPerformanceItem rows with one ClubPerformanceTotal summary.
 */
package com.sysatix.golfsales.model

data class ClubPerformanceBean(val items: List<ClubPerformanceItem>, val total: ClubPerformanceTotal)
