/*
 * One search hit, with an integer id, a name and a pic string.
 */
package com.sysatix.golfsales.kotlin.bean

data class SubordinateSearchData(
    val id: Int,
    val name: String,
    val pic: String
)
