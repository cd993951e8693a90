/*
 * Holds a product's id, name and type as mutable fields on Entity.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class ProductBean(
    var id: String,
    var name: String,
    var type: String,
) : Entity()
