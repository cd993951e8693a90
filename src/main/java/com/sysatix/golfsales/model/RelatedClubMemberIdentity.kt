package com.sysatix.golfsales.model

/**
 * 俱乐部-会员详情-会员身份信息
 */
data class RelatedClubMemberIdentity(
        val expireDate: String,
        val name: String,
        val rights: String,
        val type: String,
        val stateForFront: String //标记ALL、PART生效
)
