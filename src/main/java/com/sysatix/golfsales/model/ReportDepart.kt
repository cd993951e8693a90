package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

/**
 * 战报所有部门
 */
data class ReportDepart(
        var initial_list: ArrayList<String>,
        var items: List<ReportDepartItems>
) : Entity()
