/*
 * Holds one business report together with its author's id, name, position and picture, with the
 * report body kept in ReportBean and its extra items in a list of AssitsBean. Flags and counts
 * such as is_checked or report_finish are held as strings, not booleans or numbers.
 */
package com.sysatix.golfsales.model.base;

import com.sysatix.golfsales.model.response.AssitsBean;

import java.util.ArrayList;

/**
 * 业务报告——周报/月报 详情
 *
 */

public class Report extends Entity {
    public ReportBean report;
    public int user_id;
    public String user_name;
    public String position;
    public String pic;

    public static class ReportBean extends Entity {
        public String id;
        public String is_checked;
        public String is_read;
        public String report_finish;
        public String report_plan;
        public String newAddCustomers;
        public String performance;

        @Override
        public String toString() {
            // Prints every field, including the ones declared below this method; assits prints
            // through ArrayList and each AssitsBean's own toString, giving
            // assits=[AssitsBean{...}], or assits=null when the list is absent.
            return "ReportBean{" +
                    "id='" + id + '\'' +
                    ", is_checked='" + is_checked + '\'' +
                    ", is_read='" + is_read + '\'' +
                    ", report_finish='" + report_finish + '\'' +
                    ", report_plan='" + report_plan + '\'' +
                    ", newAddCustomers='" + newAddCustomers + '\'' +
                    ", performance='" + performance + '\'' +
                    ", personnel_dynamic='" + personnel_dynamic + '\'' +
                    ", remark='" + remark + '\'' +
                    ", is_checked_right='" + is_checked_right + '\'' +
                    ", assits=" + assits +
                    '}';
        }

        public String personnel_dynamic;
        public String remark;
        public String is_checked_right;
        public ArrayList<AssitsBean> assits;

    }
}
