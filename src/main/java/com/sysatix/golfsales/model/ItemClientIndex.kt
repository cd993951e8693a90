package com.sysatix.golfsales.model

/**
 *
 * @property clients List<ClientClientIndex>
 * @property initial String
 * @constructor
 */
data class ItemClientIndex (
//        客户列表
        val clients:List<ClientClientIndex>,
//        首字母
        val initial:String
)
