package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity
import com.chad.library.adapter.base.entity.MultiItemEntity

data class TodoSection(
    var isExpand: Boolean = true
) : Entity(), MultiItemEntity {
    override val itemType: Int
        get() = 2

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TodoSection) return false

        if (isExpand != other.isExpand) return false

        return true
    }

    override fun hashCode(): Int {
        return if (isExpand) 1 else 0
    }
}
