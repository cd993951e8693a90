/*
 * A memo with an id, its content, and separate date and time strings.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

public class Memo extends Entity {
	public String content;		//内容
	public int id;
	public String date;		//日期
	public String time;		//时间
}
