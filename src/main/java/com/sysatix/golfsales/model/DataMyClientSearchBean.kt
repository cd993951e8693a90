package com.sysatix.golfsales.model

/**
 * @数据类
 */
data class DataMyClientSearchBean(
    val listData: List<MyClientBean>,
    val moreData: String
)
