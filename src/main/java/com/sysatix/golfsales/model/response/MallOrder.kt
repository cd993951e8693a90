package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.base.Entity

/**
 * Description : 订单信息
 */
data class MallOrder(
        val order_no: String,
        val goods: String,
        val name: String,
        val pay_cost: String,
        val red_packet: String,
        val total_quantity: String,
        val commission: String,
        val state: String,
        val created_at: String) : Entity()
