/*
 * A user's sent reports: the user's picture and name plus a list of reports. Each report has
 * start, end, month and date strings and a nested Report with an id, check flag, finished and
 * planned text, and update time.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class SendReportList extends Entity {

    public UserBean user;
    public List<ReportsBean> reports;

    public static class UserBean extends Entity {
        public String pic;
        public String name;

    }

    public static class ReportsBean extends Entity {


        public ReportsBean.Report report;
        public String start_date;
        public String month;
        public String end_date;
        public String date;


        /**
         * Same fields as Report.ReportBean in base, but a separate type, so one cannot be assigned
         * to the other.
         */
        public static class Report extends Entity {

            public int id;
            public String is_checked;
            public String report_finish;
            public String report_plan;
            public String update_time;
        }
    }
}
