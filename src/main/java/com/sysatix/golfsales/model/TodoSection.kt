package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity
import multitype.MultiTypeItem

data class TodoSection(
    var isExpand: Boolean = true
) : Entity(), MultiTypeItem {
    override fun getItemType(): Int {
        return 2
    }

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
