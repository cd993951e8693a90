package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.base.Entity

/**
 * 地产城市选择网络请求Bean
 */
data class EstateCityResBody (
        var items: ArrayList<EstateCityWrapper>
) : Entity()
