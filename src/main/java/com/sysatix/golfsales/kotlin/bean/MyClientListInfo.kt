/*
 * Holds one client's record, with a nested MyClientListMemoInfo for memo data.
 */
package com.sysatix.golfsales.kotlin.bean

/**
 * The numeric codes level, identity, source and type sit beside string fields, and source and type
 * each have a matching _text string.
 */
data class MyClientListInfo(
        val birthday_notice: String,
        val birthday_notice_text: String,
        val id: Int,
        val initial: String,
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
)
