/*
 * A page of membership trades with a moreData string. Each entry holds an amount, trade type and
 * date, a details URL, and the user who made the trade.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

public class MemberShipDetail extends Entity {

    public String moreData;
    public List<ListDataBean> listData;

    public static class ListDataBean {

        public UserBean user;
        public int amount;
        public String trade_type;
        public String trade_date;
        public int id;
        public String details_url;

        public static class UserBean {

            public int id;
            public String name;
            public String position;
            public String pic;
        }
    }
}
