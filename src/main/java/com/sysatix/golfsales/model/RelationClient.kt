package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

/**
 * 关联客户
 * @ name 关联客户姓名
 * @ start 起打球洞号
 * @ end 结束球洞号
 */
class RelationClient (
        var id: Int,
        var name: String,
        var start: Int,
        var end: Int
) : Entity()
