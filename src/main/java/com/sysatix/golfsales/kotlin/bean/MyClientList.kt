/*
 * Pairs an amount with items typed from the model package's MyClientListItem, not the one in this
 * bean package.
 */
package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.model.MyClientListItem

data class MyClientList(
    val amount: Int,
    val items: List<MyClientListItem>
)
