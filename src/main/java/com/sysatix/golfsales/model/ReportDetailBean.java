/*
 * Full report as plain fields: type and text, finished work, plans, performance, remark, author
 * details, recipients, readers, developed clients, assist modules and check state.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;
import com.sysatix.golfsales.model.response.ReportModule;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailBean extends Entity {

    public int id;

    public int report_type;

    public String report_type_text;

    //今日完成
    public String report_finish;

    //待办和计划
    public String report_plan;

    //业绩
    public String performance;

    public String personnel_dynamic;

    //备注
    public String remark;

    public int author_id;

    public String author;

    public String author_position;

    public String author_pic;

    public String report_time;

    /**
     * The recipient lists start null, unlike read_users and developed_clients.
     */
    public ArrayList<RangePerson> recipient_uids;

    public ArrayList<RangePerson> recipient_departments;

    /**
     * Starts as an empty list so readers see an empty list, not null, unless something assigns
     * null.
     */
    public List<String> read_users = new ArrayList<>();

    public ArrayList<String> developed_clients = new ArrayList<>();

    /**
     * Assist entries reuse ReportModule from the response package.
     */
    public ArrayList<ReportModule> assits;

    public String report_time_text;

    public String is_checked;

    public String checkman;

    public String update_time;
}
