package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

/**
 * 搜索结果内容
 * @param listData - 列表数据
 * @param moreData - 是否有更多数据
 */
data class SubordinateSearchName(
    val listData: List<SubordinateSearchData>, // 搜索结果列表数据
    val moreData: String, // 是否有更多数据
) : Entity()
