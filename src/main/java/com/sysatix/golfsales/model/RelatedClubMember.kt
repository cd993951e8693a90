/*
 * Holds a club member with identities and contact details, indexed by its stored initial rather
 * than its name.
 */
package com.sysatix.golfsales.model

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import suspension.SuspensionTextHelper

data class RelatedClubMember(
    val id: String,
    val identitys: List<RelatedClubMemberIdentity>,
    val initial: String = "",
    var is_bound_available: String,
    val name: String,
    val pic: String,
    val tel: String
) : BaseIndexPinyinBean() {
    /**
     * Returns initial, not name, so ordering follows the stored initial, which is empty when left
     * at its default.
     */
    override fun getTarget(): String {
        return initial
    }

    override fun getSuspensionTag(): String {
        return SuspensionTextHelper.textOf(this)
    }
}
