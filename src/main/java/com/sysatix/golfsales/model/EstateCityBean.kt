/*
 * Holds a city name with its initial in one mutable entity.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class EstateCityBean(var city: String, var initial: String) : Entity()
