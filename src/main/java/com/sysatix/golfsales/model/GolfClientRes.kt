/*
 * Carries a list of golf clients with a moreData string and an Int amount.
 */
package com.sysatix.golfsales.model

data class GolfClientRes(
    val items: List<GolfClient>,
    val moreData: String,
    val amount: Int
)
