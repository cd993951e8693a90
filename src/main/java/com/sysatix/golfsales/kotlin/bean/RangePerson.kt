package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.base.Entity

/**
 * isChecked defaults to false, so it can be omitted when constructing.
 */
data class RangePerson(
        val id: Int,
        var isChecked: Boolean = false,
        val name: String,
        val pic: String
) : Entity() {

    // Two persons are the same when id and name match; the check state is ignored.
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other is RangePerson) {
            return other.id == id && other.name == name
        }
        return false
    }

    override fun hashCode(): Int {
        return 31 * id + name.hashCode()
    }
}
