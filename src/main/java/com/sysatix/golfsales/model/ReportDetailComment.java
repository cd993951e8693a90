/*
 * Comment on a report: id, time, content, the commentator's id, name, picture and position, and
 * its replies.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailComment extends Entity {

    public String id;

    public String time;

    public String content;

    public int commentator_id;

    public String commentator_name;

    public String commentator_pic;

    public String commentator_position;

    /**
     * Starts empty so a comment without replies still yields a non-null list unless something
     * assigns null.
     */
    public List<ReplyBean> replies = new ArrayList<>();
}
