/*
 * One group of departments that share an initial and an area, with their list.
 */
package com.sysatix.golfsales.model

data class DepartmentTeamList(
        val initial: String,
        val area: String,
        val department_info: List<DepartmentTeamInfo>
)
