/*
 * Report record stored through Db: type, date and five text sections, all private strings with
 * getters and setters. Every field defaults to an empty string, so a no-arg instance returns ""
 * from each getter until a setter or the full constructor assigns a value.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Db;

public class ReportHistoryDb extends Db {

    /**
     * Empty default rather than null; passing null to the setter or constructor replaces it.
     */
    private String report_type = "";           // 日 周 月

    private String report_date = "";

    private String report_summary = "";       // 今日完成 本周总结

    private String report_plan = "";       // 待办计划 下周计划

    private String report_remark = "";     // 备注

    private String report_event = "";      // 事件记录

    /**
     * Only monthly reports fill this, per the comment, while the other sections cover day and week
     * too.
     */
    private String report_work_process = "";    // 本月工作进展

    /**
     * Getters return the stored string as is, which may be null if null was set.
     */
    public String getReport_type() {
        return report_type;
    }

    public String getReport_date() {
        return report_date;
    }

    public String getReport_summary() {
        return report_summary;
    }

    public String getReport_plan() {
        return report_plan;
    }

    public String getReport_remark() {
        return report_remark;
    }

    public String getReport_event() {
        return report_event;
    }

    public String getReport_work_process() {
        return report_work_process;
    }

    /**
     * Setters accept any string, including null, without checks.
     */
    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }

    public void setReport_date(String report_date) {
        this.report_date = report_date;
    }

    public void setReport_summary(String report_summary) {
        this.report_summary = report_summary;
    }

    public void setReport_plan(String report_plan) {
        this.report_plan = report_plan;
    }

    public void setReport_remark(String report_remark) {
        this.report_remark = report_remark;
    }

    public void setReport_event(String report_event) {
        this.report_event = report_event;
    }

    public void setReport_work_process(String report_work_process) {
        this.report_work_process = report_work_process;
    }

    /**
     * All seven parameters are Strings in the order type, date, summary, plan, remark, event, work
     * process; swapping two still compiles, so keep the order exact.
     */
    public ReportHistoryDb(String type, String date, String report_summary, String report_plan, String remark, String event, String work_process) {
        this.report_type = type;
        this.report_date = date;
        this.report_summary = report_summary;
        this.report_plan = report_plan;
        this.report_remark = remark;
        this.report_event = event;
        this.report_work_process = work_process;
    }

    /**
     * Leaves every field at its empty-string default.
     */
    public ReportHistoryDb() {
    }
}
