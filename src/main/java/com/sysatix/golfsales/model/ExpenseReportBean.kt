/*
 * Holds one expense report row, with sn, type and total_amt all kept as strings.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class ExpenseReportBean(
    val sn: String,
    val type: String,
    val total_amt: String
) : Entity()
