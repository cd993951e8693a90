/*
 * Holds one user's three amounts as strings, with an integer user_id.
 */
package com.sysatix.golfsales.model

data class ClubSubPerformanceItem(
    val continue_amount: String,
    val vip_amount: String,
    val initiation_amount: String,
    val user_id: Int,
    val user_name: String
)
