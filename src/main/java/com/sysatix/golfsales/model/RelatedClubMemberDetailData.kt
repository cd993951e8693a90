package com.sysatix.golfsales.model

/**
 * 俱乐部-会员详情
 */
data class RelatedClubMemberDetailData(
        var client_id: Int = 0,
        val gender: String,
        val id: Int,
        val identityInfo: RelatedClubMemberIdentity?,
        val cardLogs: ArrayList<CardLogBean>,
        val memberType: String,
        val initial: String,
        val name: String,
        val pic: String,
        val tel: String
)
