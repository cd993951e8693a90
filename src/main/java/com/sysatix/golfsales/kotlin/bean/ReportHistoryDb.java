/*
 * Holds one report's seven text fields as plain strings on top of the Db base type: type, date,
 * summary, plan, remark, event and work process. Access is through getters, setters and an
 * all-fields constructor.
 */
package com.sysatix.golfsales.kotlin.bean;

import com.sysatix.golfsales.view.module.base.Db;

public class ReportHistoryDb extends Db {

    /**
     * Leaves every field as the empty string from its initializer, so getters return "" rather
     * than null until a setter runs.
     */
    public ReportHistoryDb() {
    }

    private String report_type = "";
    /**
     * Dates are kept as unparsed strings; no format is checked here.
     */
    private String report_date = "";
    private String report_summary = "";

    private String report_plan = "";
    private String report_remark = "";
    private String report_event = "";
    private String report_work_process = "";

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
     * Each setter stores whatever is passed, including null, replacing the empty-string default.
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
     * Arguments are assigned in declared order with no checks; null arguments overwrite the ""
     * defaults.
     */
    public ReportHistoryDb(String report_type, String report_date, String report_summary, String report_plan, String report_remark, String report_event, String report_work_process) {
        this.report_type = report_type;
        this.report_date = report_date;
        this.report_summary = report_summary;
        this.report_plan = report_plan;
        this.report_remark = report_remark;
        this.report_event = report_event;
        this.report_work_process = report_work_process;
    }
}
