/*
 * Pairs an amount with a list of related club member items.
 */
package com.sysatix.golfsales.model

data class RelatedClubMemberData(
    val amount: Int,
    val items: List<RelatedClubMemberListItem>
)
