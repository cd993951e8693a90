package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.base.Entity

import java.util.ArrayList

/**
 * Description : 商城统计信息(客户业绩统计)
 */
data class MallPerformanceStatisticsResBody (
        val total_order_num: String,
        val total_pay_cost: String,
        val total_red_packet: String,
        val total_commission: String,
        val items: ArrayList<MallPerformanceItem>): Entity()
