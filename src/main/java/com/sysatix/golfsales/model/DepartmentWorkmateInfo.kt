/*
 * Holds one colleague's id, name, picture, numeric type and department name.
 */
package com.sysatix.golfsales.model

data class DepartmentWorkmateInfo(
        val id: String,
        val name: String,
        val pic: String,
        val type:Int,
        val department_name: String
)
