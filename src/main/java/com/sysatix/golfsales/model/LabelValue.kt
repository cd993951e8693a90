/*
 * Holds one label/value pair plus an id that Gson is told not to serialize or deserialize, yet
 * equality and hashing still use all three fields.
 */
package com.sysatix.golfsales.model

import com.google.gson.annotations.Expose

/**
 *
 * @property id Int，不参与序列化
 * @property label String
 * @property value String
 * @constructor
 */
data class LabelValue (
        @Expose(serialize = false,deserialize = false) var id:Int = 0,
        val label:String,
        val value:String
){

    override fun equals(other: Any?): Boolean {
        if (other === this) return true

        if (other == null) return false

        if (other !is LabelValue) return false

        // Pairs with the same label and value but different ids are unequal.
        return other.id == this.id&&other.label == this.label&&other.value == this.value
    }

    override fun hashCode(): Int {
        return 31 * (31 * id + label.hashCode()) + value.hashCode()
    }
}
