/*
 * Data for the clock-in screen: an address with coordinates and distance, a normal_distance value,
 * a clock-in phase type, and a list of recent days.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

public class AttendanceIndex extends Entity {

    public AddressBean address;
    public int normal_distance;
    public int type;//上班打卡时间 1: 还未到下午 2: 下午
    public List<RecentRecordsBean> recent_records;

    public static class AddressBean {

        public int id;
        public double latitude;
        public double longitude;
        public String location;
        public int distance;
        public String is_location_normal;
    }

    public static class RecentRecordsBean {

        public String date;
        public SignInBean sign_in;
        /**
         * Sign-out reuses the SignInBean shape, so both entries carry time, id and location.
         */
        public SignInBean sign_out;

        public static class SignInBean {

            public String time;
            public int id;
            public String location;
        }
    }
}
