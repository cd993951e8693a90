/*
 * A date string paired with its Report entries. Unlike DailyNotice, the list starts null until
 * set.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.model.base.Entity;
import com.sysatix.golfsales.model.base.Report;

import java.util.List;

public class DailyReport extends Entity {
    public String reportsDate;      //日期
    public List<Report> reports;    //报告
}
