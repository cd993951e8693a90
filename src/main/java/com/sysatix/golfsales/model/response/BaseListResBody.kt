/*
 * Wraps a list of items of any type T together with a moreData string, sharing the Entity base.
 */
package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.base.Entity

data class BaseListResBody<T>(
    val items: List<T>,
    val moreData: String
) : Entity()
