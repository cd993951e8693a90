/*
 * Holds one partner record and gives its name to the index base class as the text it sorts and
 * groups by.
 */
package com.sysatix.golfsales.model

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import suspension.SuspensionTextHelper

data class PartnerInfo(
    val create_time: String,
    val gender: Int,
    val id: Int,
    val initial: String,
    var name: String = "",
    val phone: String,
    val pic: String
) : BaseIndexPinyinBean() {
    /**
     * Because name is a var with an empty default, an unset name returns an empty target.
     */
    override fun getTarget(): String {
        return name
    }

    override fun getSuspensionTag(): String {
        return SuspensionTextHelper.textOf(this)
    }
}
