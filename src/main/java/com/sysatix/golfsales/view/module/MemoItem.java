/*
 * A memo entry with content, a target time, an is_today flag and a state string whose value marks
 * completion.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.model.base.Entity;

public class MemoItem extends Entity {
	public String content;		//内容
	public int id;
	public String is_today;
	public String target_time;//时间
	public String state;//状态0一般负值完成，>0已完成
}
