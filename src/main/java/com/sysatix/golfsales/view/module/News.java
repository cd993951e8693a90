/*
 * A report feed entry: content, date, author name, avatar URL and a read/unread marker, all stored
 * as strings.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.model.base.Entity;

public class News extends Entity {
	public String reportContent;	//报告内容
	public String reportDate; 		//报告日期
	public String reportName;		//报告名字
	public String reportHeadUrl;	//报告头像url
	public String reportUnread;		//未读/已读
}
