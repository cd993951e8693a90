package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.base.Entity

/**
 * Description : 日收表各条目对象
 */
data class ReportModule(
        val module_id: Int,
        val title: String,
        val sort: Int,
        val can_empty: String,
        val content: String = "") : Entity()
