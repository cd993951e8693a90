/*
 * One page of membership trade records: a moreData string and a list of entries, each with date,
 * type, int amount, a details url and an attached user.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class MemberShipDetail extends Entity {

    public String moreData;
    public List<ListDataBean> listData;


    public static class ListDataBean {

        public int id;
        public String trade_date;
        public String trade_type;
        public int amount;
        public String details_url;
        public UserBean user;

        public static class UserBean {

            public int id;
            public String name;
            public String position;
            public String pic;
        }
    }
}
