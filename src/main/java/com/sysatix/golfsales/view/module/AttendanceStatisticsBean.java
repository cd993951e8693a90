package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

/**
 * Statistics for one user: id and name plus a nested CountBean. That nested class is separate from
 * the top-level CountBean and has only location_abnormal, absence and time_abnormal.
 */
public class AttendanceStatisticsBean extends Entity {

    public UserBean user;
    public CountBean count;

    public static class UserBean {

        public int id;
        public String name;
    }

    public static class CountBean {

        public int location_abnormal;
        public int absence;
        public int time_abnormal;
    }
}
