/*
 * One department with its people; only isChecked is mutable, defaulting to false.
 */
package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.base.Entity

data class ReportDepartItem(
        val department_id: String,
        val department_name: String,
        var isChecked: Boolean = false,
        val user_info: List<RangePerson>
) : Entity()
