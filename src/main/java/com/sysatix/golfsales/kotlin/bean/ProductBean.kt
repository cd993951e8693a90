/*
 * Mutable product record of an id, name and type, all strings.
 */
package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.base.Entity

data class ProductBean(
        var id: String,
        var name: String,
        var type: String
) : Entity()
