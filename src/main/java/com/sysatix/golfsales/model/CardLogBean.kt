/*
 * Holds the name and start date of a card log entry, both as strings.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class CardLogBean(
    val name: String,
    val startDate: String,
) : Entity()
