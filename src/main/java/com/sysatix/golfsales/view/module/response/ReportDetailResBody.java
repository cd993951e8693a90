/*
 * Report detail reply: the report details, permission flags (the sample shows boolean comment and
 * report entries) and a list of comments.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.ReportDetailBean;
import com.sysatix.golfsales.view.module.ReportDetailComment;
import com.sysatix.golfsales.view.module.ReportPermissionsBean;
import com.sysatix.golfsales.view.module.base.Entity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ReportDetailResBody extends Entity {


    /**
     * permissions : {"comment":true,"report":true}
     */

    public ReportDetailBean details;
    public ReportPermissionsBean permissions;
    /**
     * comments defaults to an empty list, so iteration needs no null check unless null is
     * assigned.
     */
    public List<ReportDetailComment> comments = new ArrayList<ReportDetailComment>();

}
