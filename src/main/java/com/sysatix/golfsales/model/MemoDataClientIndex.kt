/*
 * Holds one client memo; all times are plain Strings, and client_id is a String while id and
 * memo_id are Int.
 */
package com.sysatix.golfsales.model

data class MemoDataClientIndex (
        val client_id:String,
        val content:String,
//        创建时间
        val create_at:String,
//        结束时间
        val end:String,
        val id:Int,
//        备忘录id
        val memo_id:Int,
//        客户名称
        val name:String,
        val remind_time:String,
//        开始时间
        val start:String,
//        更新时间
        val update_at:String
)
