package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.model.ContactInfo
import com.sysatix.golfsales.model.base.Entity

/**
 * 联系人列表数据结构
 */
data class ContactInfoWrap (
        val group_name: String = "",
        var group_item: List<ContactInfo>
) : Entity()
