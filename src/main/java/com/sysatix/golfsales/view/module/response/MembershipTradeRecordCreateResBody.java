/*
 * Record returned after a membership trade is created: id, a nested user, membership and client
 * names, dates, trade and membership types, total price, amount and remark, mostly as strings.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.model.base.Entity;

@SuppressWarnings("unused")
public class MembershipTradeRecordCreateResBody extends Entity {

    public int id;
    public UserBean user;
    public String membership;
    public String client_name;
    public String create_time;
    public String trade_date;
    public String trade_type;
    public String total_price;
    public String membership_type;
    public String amount;
    public String remark;

    /**
     * UserBean does not extend Entity; it holds an id, name, position and picture.
     */
    public static class UserBean {
        public int id;
        public String name;
        public String position;
        public String pic;
    }
}
