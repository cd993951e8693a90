package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Db;

/**
 * Links a server record (unite_num) to the local calendar event and its reminder.
 */
public class CalendarEventDb extends Db {

    public String unite_num; // 对应本地Calendar事件 unite_num 属性
    public long eventId; // 对应本地Calendar事件 Id
    public long remindId; // 对应本地事件提醒 id
}
