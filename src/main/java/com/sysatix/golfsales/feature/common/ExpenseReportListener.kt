package com.sysatix.golfsales.feature.common

import com.sysatix.golfsales.model.ExpenseReportBean

/**
 * 报销单选择监听器
 */
interface ExpenseReportListener {
    /**
     * 选择了某个报销单
     * @param position 列表位置
     * @param item 报销单实体
     */
    fun startDownload(position: Int, item: ExpenseReportBean)
}
