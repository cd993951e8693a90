package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

/**
 * 列表项（下属/部门）
 * @param id - 列表项 ID
 * @param name - 列表项名称
 * @param direct_amount - 直接销售额
 * @param indirect_amount - 间接销售额
 */
data class SubordinateItem(
    val direct_amount: String,
    val indirect_amount: String,
    val id: Int,
    val name: String,
) : Entity()
