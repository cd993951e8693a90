/*
 * Pairs a product list with a string flag for further results.
 */
package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.base.Entity

data class SearchProductResBody(
    var listData: ArrayList<ProductBean>, // 商品列表
    var moreData: String // 是否有更多数据
) : Entity()
