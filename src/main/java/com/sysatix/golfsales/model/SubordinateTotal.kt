package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

/**
 * 统计内容
 * @param amount - 总销售额
 * @param direct_amount - 直接销售额
 * @param indirect_amount - 间接销售额
 */
data class SubordinateTotal(
    val amount: String,
    val direct_amount: String,
    val indirect_amount: String,
) : Entity()
