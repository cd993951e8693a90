/*
 * Holds amount and totalAmount beside items, a var list that defaults to empty.
 */
package com.sysatix.golfsales.model

data class MyClientIndex(
        val amount: Int,
        var items: List<ItemClientIndex> = emptyList(),
        val totalAmount: Int
)
