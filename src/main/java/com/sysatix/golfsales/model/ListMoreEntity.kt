package com.sysatix.golfsales.model

/**
 *
 * @property listData MutableList<T>
 * @property moreData String
 * @constructor
 */

data class ListMoreEntity <T>(
        var  listData:MutableList<T> = mutableListOf(),
        val moreData:String
)
