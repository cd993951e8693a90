/*
 * A page of search hits, shaped like SearchProductResBody's listData and moreData.
 */
package com.sysatix.golfsales.kotlin.bean

data class SubordinateSearchName(
    val listData: List<SubordinateSearchData>,
    val moreData: String
)
