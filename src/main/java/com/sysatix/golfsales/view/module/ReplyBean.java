/*
 * One reply under a report comment: content, time, the replier's id and name, and who was replied
 * to.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

public class ReplyBean extends Entity {

    public String content;      //内容
    public String time;         //时间
    public int replier_id;      //回复人id
    public String replier_name; //回复人name
    public String replied_man;  //被回复人
}
