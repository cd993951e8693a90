/*
 * Client record annotated both for Gson mapping and for a LitePal table, with contact, company,
 * source, level and last-intention fields kept mostly as strings.
 */
package com.sysatix.golfsales.model;

import com.google.gson.annotations.SerializedName;
import com.sysatix.golfsales.model.base.Db;

import org.litepal.annotation.Column;

public class ClientInfo extends Db {

    /**
     * The JSON key id lands in client_id; the column is unique and non-null, so the table keeps at
     * most one row per client id.
     */
    @SerializedName("id")
    @Column(unique = true, nullable = false)
    public int client_id;
    public String mid;
    public String uid;
    /**
     * 首字母
     */
    public String initial;
    public String name;
    public String type;
    public String type_text;
    public String tel;
    public int level;
    public String alternate_tel;
    public String remark;
    public String gender;
    public String company;
    public String position;
    public String industry;
    public String address;
    public String source;
    public String source_text;
    public String last_intention;
    public String birthday;
    public String create_at;
    public String update_at;
    /**
     * 上一次的交易记录
     */
    public String last_membership_trade_record;
}
