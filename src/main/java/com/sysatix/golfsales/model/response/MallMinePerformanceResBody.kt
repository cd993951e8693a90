/*
 * Gives mall performance totals as Strings (cost, commission, quantity and red packet) alongside a
 * mutable list of MallOrder entries.
 */
package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.base.Entity

data class MallMinePerformanceResBody(
    val total_cost: String,
    val total_commission: String,
    val total_quantity: String,
    val total_red_packet: String,
    val orders: ArrayList<MallOrder>
) : Entity()
