/*
 * Holds one client row of the client list and hooks it into the IndexBar library, so rows can be
 * sorted and grouped by initial; memo_data carries the client's attached memo.
 */
package com.sysatix.golfsales.model

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import suspension.SuspensionTextHelper

data class MyClientListInfo(
    val birthday_notice: String,
    val birthday_notice_text: String,
    val id: Int,
    var initial: String = "",
    val level: Int,
    val memo_data: MyClientListMemoInfo,
    val memo_notice: String,
    val memo_notice_text: String,
    val name: String,
    val content: String,
    val identity: Int,
    val source: Int,
    val source_text: String,
    val tel: String,
    val type: Int,
    val type_text: String
) : BaseIndexPinyinBean() {
    override fun getSuspensionTag(): String {
        return SuspensionTextHelper.textOf(this)
    }

    /**
     * The index library reads this value for sorting, so initial must be filled before the list is
     * indexed.
     */
    override fun getTarget(): String {
        return initial
    }
}
