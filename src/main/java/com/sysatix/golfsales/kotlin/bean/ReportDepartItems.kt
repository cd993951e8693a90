/*
 * Groups the departments that share one initial inside ReportDepart.items.
 */
package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.base.Entity

data class ReportDepartItems(
        val initial: String,
        val items: List<ReportDepartItem>
) : Entity()
