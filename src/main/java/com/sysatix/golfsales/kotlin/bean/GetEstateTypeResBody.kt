/*
 * Response body that carries estate types as a mutable list of label-value pairs.
 */
package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.LabelValueBean
import com.sysatix.golfsales.view.module.base.Entity

data class GetEstateTypeResBody(
    var type: ArrayList<LabelValueBean>
) : Entity()
