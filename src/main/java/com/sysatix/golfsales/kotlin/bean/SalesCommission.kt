package com.sysatix.golfsales.kotlin.bean

/**
 * 销售佣金
 */
data class SalesCommission(
    val club: String,
    val panicBuy: String,
    val reservation: String
)
