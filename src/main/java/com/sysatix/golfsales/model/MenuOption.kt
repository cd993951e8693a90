/*
 * A menu option with area, id, name and pid; only is_check can be reassigned after construction.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class MenuOption(
        val area: String,
        val id: Int,
        val name: String,
        val pid: Int,
        var is_check: Boolean
) : Entity()
