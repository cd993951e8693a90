package com.sysatix.golfsales.model

import p6.b_2
import r6.a_2

data class PartnerInfo(
    val create_time: String,
    val gender: Int,
    val id: Int,
    val initial: String,
    var name: String = "",
    val phone: String,
    val pic: String
) : b_2() {
    /**
     * Returns name, which defaults to an empty string when no name is given.
     */
    override fun getTarget(): String {
        return name
    }

    override fun getSuspensionText(): String {
        return a_2.a(this)
    }
}
