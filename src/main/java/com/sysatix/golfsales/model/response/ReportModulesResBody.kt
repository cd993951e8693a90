package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.base.Entity

import java.util.ArrayList

/**
 * Description : 日收表各条目 集合对象
 */
data class ReportModulesResBody(val report_modeules: ArrayList<ReportModule>): Entity()
