/*
 * Root of a grouped department list: initials and, per initial, its departments.
 */
package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.base.Entity

data class ReportDepart(
        var initial_list: ArrayList<String>,
        var items: List<ReportDepartItems>
) : Entity()
