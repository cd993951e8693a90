/*
 * Holds a country's code, initial and name in one mutable entity.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class CountryCodeBean(var code: String, var initial: String, var name: String) : Entity()
