/*
 * Attendance home data kept in plain public fields with no logic: the assigned address, a type
 * code, an allowed normal_distance and a list of recent daily records.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class AttendanceIndex extends Entity {

    public AddressBean address;
    public int type;
    public int normal_distance;
    public List<RecentRecordsBean> recent_records;

    /**
     * Assigned attendance address with coordinates, a location-normal flag kept as a string, and
     * an int distance.
     */
    public static class AddressBean {

        public int id;
        public String location;
        public double longitude;
        public double latitude;
        public String is_location_normal;
        public int distance;
    }

    public static class RecentRecordsBean {

        public String date;
        public SignInBean sign_in;
        public SignInBean sign_out;

        /**
         * Shared type for both sign_in and sign_out, so each punch carries the same id, location
         * and time string.
         */
        public static class SignInBean {
            public int id;
            public String location;
            public String time;
        }
    }
}
