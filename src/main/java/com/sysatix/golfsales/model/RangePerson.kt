/*
 * Holds a selectable person whose equality and hash use only id and name, so isChecked and pic
 * never change matching.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class RangePerson(
    val id:String,
    var isChecked : Boolean = false,
    val name : String,
    val pic:String
): Entity() {

    override fun equals(other: Any?): Boolean {
        return other?.let {
            (other is RangePerson)
                    && other.id == id
                    && other.name == name
        } ?: false
    }
    override fun hashCode(): Int {
        return 31 * id.hashCode() + name.hashCode()
    }
    /**
     * Prints only the id; for example, id 7 renders as 7.
     */
    override fun toString(): String {
        return id
    }
}
