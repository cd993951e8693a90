/*
 * One day's attendance as plain strings: the date, then the address and time of the up punch and
 * of the down punch.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

public class AttendanceInfo extends Entity {

    public String attendance_date;

    public String attendance_up_address;

    public String attendance_up_time;

    public String attendance_down_address;

    public String attendance_down_time;

}
