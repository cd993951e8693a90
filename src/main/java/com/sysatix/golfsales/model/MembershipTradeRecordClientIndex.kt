/*
 * Carries one client's membership trade record: ids link the client, membership and operator,
 * amount is an Int while commission and total_price are Strings, and every date is a String.
 */
package com.sysatix.golfsales.model

data class MembershipTradeRecordClientIndex (
//        充值金额
        val amount:Int,
//        客户id
        val client_id:Int,
//        客户名称
        val client_name:String,
//        客户电话
        val client_tel:String,
//        佣金
        val commission:String,
//        创建日期
        val create_time:String,
        val id:Int,
        val membership_id:Int,
//        备注
        val remark:String,
//        总费用
        val total_price:String,
        val trade_date:String,
        val trade_type:Int,
//        类型
        val type:Int,
//        会员交易id
        val type_id:Int,
//        类型名称
        val type_name:String,
//        创建人或操作人
        val uid:Int

)
