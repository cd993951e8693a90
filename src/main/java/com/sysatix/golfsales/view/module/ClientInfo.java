/*
 * Client record mapped to a LitePal table through its @Column annotation and filled from JSON by
 * Gson.
 */
package com.sysatix.golfsales.view.module;

import com.google.gson.annotations.SerializedName;
import com.sysatix.golfsales.view.module.base.Db;

import org.litepal.annotation.Column;

public class ClientInfo extends Db {

    /**
     * The JSON key id lands in client_id rather than a field named id. LitePal declares the column
     * non-null and unique, so a second row with the same client id is rejected by the constraint
     * instead of being stored twice.
     */
    @Column(nullable = false, unique = true)
    @SerializedName("id")
    public int client_id;

    public String mid;

    public String company;
    public String position;
    public String name;
    public String gender;
    public String tel;
    public String address;
    public String birthday;
    public String type_text;
    public int level;
    public String alternate_tel;
    public String type;
    public String remark;
    public String source;
    public String source_text;
    public String last_membership_trade_record;
    public String create_at;
    public String last_intention;
    public String update_at;
    public String initial;
    public String industry;
    public String uid;
}
