/*
 * One gallery or banner entry: image, title, area, numeric type and id, plus an ExtendBean
 * describing where it leads.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

/**
 * Question:gallery
 */

public class GalleryBean extends Entity {
	public int type;
	public String pic;//图片地址
	public ExtendBean extend;
	public String area;//广告位banner
	public String title;//标题
	public int id;

}
