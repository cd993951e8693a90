package com.sysatix.golfsales.model

import p6.b_2
import r6.a_2

data class RelatedClubMember(
    val id: String,
    val identitys: List<RelatedClubMemberIdentity>,
    val initial: String = "",
    var is_bound_available: String,
    val name: String,
    val pic: String,
    val tel: String
) : b_2() {
    /**
     * Returns initial, not name, which defaults to an empty string.
     */
    override fun getTarget(): String {
        return initial
    }

    override fun getSuspensionText(): String {
        return a_2.a(this)
    }
}
