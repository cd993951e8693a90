/*
 * Holds four commission values, each kept as a String: club, panicBuy, reservation and mall.
 */
package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.base.Entity

data class CommissionResBody(
    val club: String,
    val panicBuy: String,
    val reservation: String,
    val mall: String
) : Entity()
