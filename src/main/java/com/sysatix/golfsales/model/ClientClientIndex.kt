/*
 * Client record used in the client index list; it extends BaseIndexPinyinBean so the index bar and
 * its section headers can use it. Nested intentions, membership trade records and memo data come
 * with each client.
 */
package com.sysatix.golfsales.model

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import suspension.SuspensionTextHelper

data class ClientClientIndex(
    val birthday_notice: Int,
    val birthday_notice_text: String,
    val content: String,
    val id: Int,
    val identity: Int,
    val initial: String,
    val intentions: List<IntentionClientIndex>,
    val level: Int,
    val membershipTradeRecords: List<MembershipTradeRecordClientIndex>,
    val memo_data: MemoDataClientIndex,
    val memo_notice: Int,
    val memo_notice_text: String,
    val name: String,
    val source: Int,
    val source_text: String,
    val tel: String,
    val type: Int,
    val type_text: String
) : BaseIndexPinyinBean() {

    /**
     * The index letter comes from the initial field, not from name.
     */
    override fun getTarget(): String {
        return initial
    }

    /**
     * Section header text is built by SuspensionTextHelper from this whole record.
     */
    override fun getSuspensionTag(): String {
        return SuspensionTextHelper.textOf(this)
    }
}
