/*
 * Response body holding a mutable list of source label-value entries, extending Entity.
 */
package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.LabelValueBean
import com.sysatix.golfsales.view.module.base.Entity

data class ClientSourceOptionResBody(val source: ArrayList<LabelValueBean>) : Entity()
