/*
 * Schedule entry: an id plus its date, time and content kept as strings.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

/**
 * 日程数据结构
 */
public class Memo extends Entity {

    public int id;
    public String date;
    public String content;
    public String time;
}
