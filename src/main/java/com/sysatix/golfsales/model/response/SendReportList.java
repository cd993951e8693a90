/*
 * A user's sent reports: the author's name, picture and position, plus one entry per reporting
 * period with its dates and a report body. The flags, counts and ids in the report body all arrive
 * as strings.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.base.Entity;

import java.util.ArrayList;
import java.util.List;

public class SendReportList extends Entity{


    /**
     * reports : [{"date":"2018.09.09","month":"2018.09","start_date":"09","end_date":"09","report":{"report_plan":"","newAddCustomers":"","is_checked":"","id":"2785","personnel_dynamic":"","report_finish":"0","performance":"","assits":[],"remark":""}},{"date":"2018.09.10","month":"2018.09","start_date":"10","end_date":"10","report":{"report_plan":"","newAddCustomers":"","is_checked":"","id":"2803","personnel_dynamic":"","report_finish":"0","performance":"","assits":[],"remark":""}},{"date":"2018.09.11","month":"2018.09","start_date":"11","end_date":"11","report":{"report_plan":"","newAddCustomers":"","is_checked":"","id":"2821","personnel_dynamic":"","report_finish":"0","performance":"","assits":[],"remark":""}},{"date":"2018.09.12","month":"2018.09","start_date":"12","end_date":"12","report":{"report_plan":"","newAddCustomers":"","is_checked":"","id":"2839","personnel_dynamic":"","report_finish":"0","performance":"","assits":[],"remark":""}},{"date":"2018.09.13","month":"2018.09","start_date":"13","end_date":"13","report":{"report_plan":"","newAddCustomers":"","is_checked":"","id":"2857","personnel_dynamic":"","report_finish":"0","performance":"","assits":[],"remark":""}},{"date":"2018.09.14","month":"2018.09","start_date":"14","end_date":"14","report":{"report_plan":"","newAddCustomers":"","is_checked":"","id":"2875","personnel_dynamic":"","report_finish":"0","performance":"","assits":[],"remark":""}},{"end_date":"15","start_date":"15","date":"2018.09.15","report":{"personnel_dynamic":"","newAddCustomers":"","id":"2893","assits":[],"is_checked":"","report_plan":"","performance":"","report_finish":"0","remark":""},"month":"2018.09"}]
     */

    public UserBean user;
    /**
     * In the sample above each entry spans a single day, so start_date equals end_date.
     */
    public List<ReportsBean> reports;

    public static class UserBean extends Entity{

        public String name;
        public String pic;
        public String position;
    }

    public static class ReportsBean extends Entity{
        /**
         * date : 2018.09.09
         * month : 2018.09
         * start_date : 09
         * end_date : 09
         * report : {"report_plan":"","newAddCustomers":"","is_checked":"","id":"2785","personnel_dynamic":"","report_finish":"0","performance":"","assits":[],"remark":""}
         */

        public String date;
        /**
         * month holds the year and month, while start_date and end_date hold only the two-digit
         * day, as the sample shows.
         */
        public String month;
        public String start_date;
        public String end_date;
        /**
         * This type resolves to the nested ReportsBean.Report below, not to the base Report class.
         */
        public Report report;

        /**
         * Has the same fields as the base Report.ReportBean but lacks is_read and
         * is_checked_right, and has no toString, so it prints as default object text.
         */
        public static class Report extends Entity{
            /**
             * report_plan :
             * newAddCustomers :
             * is_checked :
             * id : 2785
             * personnel_dynamic :
             * report_finish : 0
             * performance :
             * assits : []
             * remark :
             */

            public String report_plan;
            public String newAddCustomers;
            public String is_checked;
            public String id;
            public String personnel_dynamic;
            /**
             * report_finish is a string; the sample sends "0", so any check on it compares text,
             * not numbers.
             */
            public String report_finish;
            public String performance;
            public String remark;
            /**
             * Reuses the shared AssitsBean type that the base Report also uses, so items print
             * through its toString.
             */
            public ArrayList<AssitsBean> assits;
        }
    }
}
