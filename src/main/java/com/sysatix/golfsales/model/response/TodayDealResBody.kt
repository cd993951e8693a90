package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.base.Entity

import java.util.ArrayList

/**
 * Description : 历史订单、今日成交、今日预约
 */
data class TodayDealResBody (
        val client_id: Long,
        val client_name: String,
        val items: ArrayList<DealItem>): Entity()
