/*
 * Holds the estate cities that share one initial string.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class EstateCityWrapper(
    var cities: ArrayList<EstateCityBean>,
    var initial: String
) : Entity()
