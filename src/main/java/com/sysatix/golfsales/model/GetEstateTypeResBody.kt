/*
 * Carries the estate types as a list of label-value pairs.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class GetEstateTypeResBody(
    var type: ArrayList<LabelValueBean>
) : Entity()
