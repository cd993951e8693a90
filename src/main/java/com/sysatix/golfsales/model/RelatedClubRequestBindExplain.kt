package com.sysatix.golfsales.model

/**
 * 俱乐部-绑定公开请求其他俱乐部会员ID说明
 */
data class RelatedClubRequestBindExplain(
        val notes: List<String>,
        val operation: List<String>,
        val careful: List<String>
)
