/*
 * Per-user attendance statistics: a small user reference plus counts of absences and of location
 * and time anomalies, all kept as strings.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

public class AttendanceStatisticsBean extends Entity {
    public UserBean user;
    /**
     * Resolves to the nested CountBean below, not the top-level CountBean class, because the
     * nested type shadows it inside this file.
     */
    public CountBean count;

    public static class UserBean {
        public int id;
        public String name;
    }

    public static class CountBean {
        public String absence;
        public String location_abnormal;
        public String time_abnormal;
    }
}
