/*
 * Describes one menu option; is_check is its only var, so the checked state can change in place.
 */
package com.sysatix.golfsales.kotlin.bean

data class MenuOption(
        val area: String,
        val id: Int,
        val name: String,
        val pid: Int,
        var is_check: Boolean
)
