/*
 * Holds one attendance-calendar reply: a CountBean tally of the month plus the raw JSON items,
 * which stay unparsed until a reader handles them.
 */
package com.sysatix.golfsales.model;

import com.google.gson.JsonElement;
import com.sysatix.golfsales.model.base.Entity;

public class AttendanceCalendarBean extends Entity {

    public CountBean count;
    public JsonElement items;
}
