package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

/**
 * 菜单内容
 * @param menu - 菜单列表
 */
data class SubordinateMenu(
    val menu: List<MenuItem>,
) : Entity()
