/*
 * Pairs a month label with that month's AttendanceInfo entries, and does not extend Entity.
 */
package com.sysatix.golfsales.view.module;

import java.util.List;

public class AttendanceRecord {
    public String attendance_month;
    public List<AttendanceInfo> attendance_infos;
}
