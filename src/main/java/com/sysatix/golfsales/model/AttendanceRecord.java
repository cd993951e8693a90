/*
 * Groups AttendanceInfo days under one month string; unlike its siblings it does not extend
 * Entity.
 */
package com.sysatix.golfsales.model;

import java.util.List;

public class AttendanceRecord {

    public String attendance_month;

    public List<AttendanceInfo> attendance_infos;
}
