/*
 * Holds one person's report entry: the author's picture, position, name and id, plus a nested
 * ReportBean with the report id, check flag, finished and planned text, and update time.
 */
package com.sysatix.golfsales.view.module.base;

public class Report extends Entity {

    public ReportBean report;
    public String pic;
    public String position; // 职位
    public String user_name;// 周报人名字
    public int user_id;

    public static class ReportBean extends Entity {

        public int id;
        public String is_checked;
        public String report_finish;
        public String report_plan;
        public String update_time;
    }
}
