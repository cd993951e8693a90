/*
 * Holds a list of estate cities grouped under one shared initial string; both fields are mutable.
 */
package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.base.Entity

data class EstateCityWrapper(
    var cities: ArrayList<EstateCityBean>,
    var initial: String
) : Entity()
