package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

/**
 * 搜索结果内容
 * @param id - 下属 ID
 * @param name - 名称
 * @param pic - 图片
 */
data class SubordinateSearchData(
    val id: Int,
    val name: String,
    val pic: String,
) : Entity()
