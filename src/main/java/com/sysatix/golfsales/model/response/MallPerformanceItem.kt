package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.base.Entity

/**
 * Description : 客户业绩对象
 */
data class MallPerformanceItem(
        val user_name: String,
        val order_num: String,
        val pay_cost: String,
        val red_packet: String,
        val commission: String) : Entity()
