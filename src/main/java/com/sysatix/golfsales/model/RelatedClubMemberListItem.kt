package com.sysatix.golfsales.model

/**
 * 俱乐部-用户列表
 */
data class RelatedClubMemberListItem(
        val initial: String,
        val members: List<RelatedClubMember>
)
