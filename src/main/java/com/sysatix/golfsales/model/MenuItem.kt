/*
 * Groups a list of MenuOption values under one area string, as an Entity.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class MenuItem(val area: String, val options: List<MenuOption>) : Entity()
