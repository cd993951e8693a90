/*
 * Gallery entry with id, title, area, type code and picture, plus an ExtendBean holding H5
 * extension content.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

public class GalleryBean extends Entity {

    public int id;
    public String title;
    public String area;
    public int type;
    public String pic;
    public ExtendBean extend;

}
