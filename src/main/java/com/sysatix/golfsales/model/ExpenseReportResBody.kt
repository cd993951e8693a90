/*
 * Wraps one page of expense report rows together with a paging flag.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class ExpenseReportResBody(
    val listData: ArrayList<ExpenseReportBean>,
    val moreData: String
) : Entity() {
    fun hasMore(): Boolean {
        // Only the exact string "T" means more data; any other value, including empty, gives
        // false.
        return moreData == "T"
    }
}
