/*
 * Holds a selected user's id and name, plus a select_type filter that defaults to 0.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class SelectTeamUserEntity(
    var select_type: Int = 0,//条件筛选
    var id: String = "",//选中用户id
    val name: String = ""//选中用户名称
) :Entity()
