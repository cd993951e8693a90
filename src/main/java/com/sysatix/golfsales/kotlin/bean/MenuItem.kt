/*
 * Groups a list of MenuOption values under one area string.
 */
package com.sysatix.golfsales.kotlin.bean

data class MenuItem (
        val area: String,
        val options: List<MenuOption>
)
