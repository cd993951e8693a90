/*
 * Attendance tallies kept as strings: normal, early, late, absence and abnormal-location counts.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

public class CountBean extends Entity {

    public String normal;
    public String early;
    public String late;
    public String absence;
    public String location_abnormal;
}
