/*
 * Report detail reply: the report itself, its previous and next reports, its comments and
 * permissions.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.ReportDetailBean;
import com.sysatix.golfsales.model.ReportDetailComment;
import com.sysatix.golfsales.model.ReportPermissionsBean;
import com.sysatix.golfsales.model.base.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告 获取详情
 */

public class ReportDetailResBody extends Entity {
    public ReportDetailBean details;
    /**
     * Neighbouring reports carry only an id and a push_id.
     */
    public NextReport pre_report;
    public NextReport next_report;
    /**
     * Comments default to an empty list rather than null.
     */
    public List<ReportDetailComment> comments = new ArrayList<>();
    public ReportPermissionsBean permissions;

    public class NextReport {
        public String id;
        public String push_id;
    }
}
