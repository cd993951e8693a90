/*
 * Full detail of one report: author, timing, text sections, approval state, and recipients as
 * RangePerson lists for users and departments. read_users starts as an empty list, so a key
 * missing from the JSON leaves it empty rather than null.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.kotlin.bean.RangePerson;
import com.sysatix.golfsales.view.module.base.Entity;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailBean extends Entity {

    public int id;
    public String author;
    public int author_id;
    public String update_time;
    public String performance;
    public String personnel_dynamic;
    public String remark;
    public String report_plan;
    public String report_finish;
    public String checkman;
    public String is_checked;//是否被审批 'checked'| 'unchecked'
    public ArrayList<RangePerson> recipient_uids;
    public ArrayList<RangePerson> recipient_departments;
    public List<String> read_users = new ArrayList<>();//详情-已读
    public String report_time_text;//报告日期,周报结束日期等
    public String author_pic;//作者头像
    public int report_type;
    public String report_type_text;


}
