package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.base.Entity

/**
 * 地产城市选择列表Bean
 */
data class EstateCityBean (
    // 城市名称
    var city: String,
    // 所在首字母
    var initial: String
) : Entity() {
}
