/*
 * Picture, url and append_token strings, carried by GalleryBean in its extend field.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

/**
 * H5拓展内容实体
 */
public class ExtendBean extends Entity {

    public String pic;
    public String append_token;
    public String url;
}
