/*
 * Totals kept as strings, unlike the Int amounts in SubordinateItem.
 */
package com.sysatix.golfsales.kotlin.bean

data class SubordinateTotal(
    val amount: String,
    val price: String
)
