/*
 * Groups five named lists of ClientOption entries into one value.
 */
package com.sysatix.golfsales.kotlin.bean

data class ClientFilterOption(
    val birthday_notice: List<ClientOption>,
    val identity: List<ClientOption>,
    val level: List<ClientOption>,
    val memo_notice: List<ClientOption>,
    val type: List<ClientOption>
)
