package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class TodoIndexResBody(
    val items: ArrayList<TodoBean>
) : Entity() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TodoIndexResBody) return false

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }
}
