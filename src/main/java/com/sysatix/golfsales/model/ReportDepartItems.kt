/*
 * Groups ReportDepartItem entries under one initial letter, such as A.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class ReportDepartItems(
    val initial: String,//A
    val items: List<ReportDepartItem>
) : Entity()
