/*
 * A comment on a report: its author's name, id, position and picture, the time, the comment id,
 * and the ReplyBean replies under it. The replies list starts empty rather than null.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailComment extends Entity {

    public String content;  //内容

    public String commentator_name; //作者姓名
    public int commentator_id;      //作者ID
    public List<ReplyBean> replies=new ArrayList<>();   //回复集
    public String commentator_position; //职位
    public String time;         //时间
    public int id;              //评论id
    public String commentator_pic;      //头像

}
