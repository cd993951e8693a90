package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

/**
 * 业绩明细内容
 * @param department_name - 部门名称
 * @param items - 列表数据
 * @param total - 统计数据
 */
data class SubordinatePerformance(
    val department_name: String,
    val items: List<SubordinateItem>,
    val total: SubordinateTotal,
) : Entity()
