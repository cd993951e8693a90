/*
 * Five attendance counters used as the count of AttendanceCalendarBean. Because the fields are
 * int, any key absent from the JSON stays 0.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

public class CountBean extends Entity {
    /**
     * normal : 4
     * early : 0
     * late : 0
     * location_abnormal : 5
     * absence : 2
     */

    public int normal;
    public int early;
    public int late;
    public int location_abnormal;
    public int absence;
}
