/*
 * Reply under a report comment: id, time, content, the replier's id and name, and the person
 * replied to.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

public class ReplyBean extends Entity {

    public String id;
    public String time;
    public String content;
    public int replier_id;
    public String replier_name;
    public String replied_man;
}
