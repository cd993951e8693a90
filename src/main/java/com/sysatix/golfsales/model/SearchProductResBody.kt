/*
 * Holds a mutable ArrayList of ProductBean with a moreData string.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

import java.util.ArrayList

data class SearchProductResBody(
    var listData: ArrayList<ProductBean>,
    var moreData: String
) : Entity()
