/*
 * One day of attendance as plain strings: the date plus an address and a time for the up and down
 * entries, with no parsing applied.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

public class AttendanceInfo extends Entity {
    public String attendance_date;

    public String attendance_down_address;
    public String attendance_down_time;

    public String attendance_up_address;
    public String attendance_up_time;
}
