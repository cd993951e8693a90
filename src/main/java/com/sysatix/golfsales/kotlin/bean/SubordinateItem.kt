/*
 * One user's direct and indirect amounts as Ints, keyed by id and name.
 */
package com.sysatix.golfsales.kotlin.bean

data class SubordinateItem(
    val direct_amount: Int,
    val indirect_amount: Int,
    val user_id: Int,
    val user_name: String
)
