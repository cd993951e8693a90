/*
 * Carries one client's fields. Several pair an Int code with a _text string, such as type with
 * type_text and source with source_text. Unlike the other models, it does not extend Entity.
 */
package com.sysatix.golfsales.model

data class MyClientBean(
        val birthday_notice: Int,
        val birthday_notice_text: String,
        val content: String,
        val id: Int,
        val identity: Int,
        val initial: String,
        val level: Int,
        val memo_notice: Int,
        val memo_notice_text: String,
        val name: String,
        val source: String,
        val source_text: String,
        val tel: String,
        val type: Int,
        val type_text: String
)
