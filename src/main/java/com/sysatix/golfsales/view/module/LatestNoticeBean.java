package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.model.base.Entity;

public class LatestNoticeBean extends Entity{
	public int id;
	public String title;
	public String url;
	/**
	 * 1 is daily, 2 weekly, 3 monthly, 4 approval, and 5 an ordinary report.
	 */
	public String type;//(1日报, 2周报, 3月报, 4审批, 5普通报告)
	public String type_name;//消息类型描述
	public String created_at;
}
