/*
 * Describes one department for the index-bar list, giving its area as the floating section tag and
 * its initial as the text the list indexes by.
 */
package com.sysatix.golfsales.model

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean

data class DepartmentTeamInfo(
        val id: String,
        var initial: String = "",
        var area: String = "",
        val name: String
) : BaseIndexPinyinBean() {

    override fun getSuspensionTag(): String {
        return area
    }

    /**
     * Two entries are equal when their ids match, whatever their initial, area or name.
     */
    override fun equals(other: Any?): Boolean {
        if (other is DepartmentTeamInfo) {
            return id == other.id
        }
        return super.equals(other)
    }

    override fun getTarget(): String {
        return initial
    }
}
