/*
 * Wraps a list of MenuItem entries in the single field menu.
 */
package com.sysatix.golfsales.kotlin.bean

data class SubordinateMenu(
    val menu: List<MenuItem>
)
