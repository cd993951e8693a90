/*
 * Holds the selectable options for each client filter: birthday notice, identity, level, memo
 * notice and type.
 */
package com.sysatix.golfsales.model

data class ClientFilterOption(
    val birthday_notice: List<ClientOption>,
    val identity: List<ClientOption>,
    val level: List<ClientOption>,
    val memo_notice: List<ClientOption>,
    val type: List<ClientOption>
)
