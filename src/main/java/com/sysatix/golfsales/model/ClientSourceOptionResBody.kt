/*
 * Wraps a mutable ArrayList of LabelValueBean entries as an Entity subclass.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class ClientSourceOptionResBody(
    val source: ArrayList<LabelValueBean>
) : Entity()
