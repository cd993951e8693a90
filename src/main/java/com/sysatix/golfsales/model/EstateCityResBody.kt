/*
 * Holds a mutable list of EstateCityWrapper items in one entity.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity
import java.util.ArrayList

data class EstateCityResBody(var items: ArrayList<EstateCityWrapper>) : Entity()
