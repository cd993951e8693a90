/*
 * Describes one deal record: its id, the client's id and name, its type and type name, trade date
 * and trade type, amount and a details URL.
 */
package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.base.Entity

data class DealItem(
        val id: Long,
        val client_id: Long,
        val client_name: String,
        val type: String,
        val type_name: String,
        val trade_date: String,
        val trade_type: String,
        val amount: Int,
        val details_url: String
) : Entity()
