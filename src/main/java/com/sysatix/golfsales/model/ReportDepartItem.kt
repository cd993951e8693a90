/*
 * Holds a department's id, name and RangePerson list, plus a mutable isChecked flag that defaults
 * to false.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class ReportDepartItem(
    val department_id: String,//"4",
    val department_name: String,//"系统部门",
    var isChecked:Boolean = false,//用户选中 记述
    val user_info: List<RangePerson>
) : Entity()
