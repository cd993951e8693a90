/*
 * A user profile plus an access token and permission flags. Gson maps the JSON keys id, name, pic,
 * phone and area onto the user_-prefixed fields, and fills the others by name.
 */
package com.sysatix.golfsales.view.module;

import com.google.gson.annotations.SerializedName;
import com.sysatix.golfsales.view.module.base.Db;

public class User extends Db {
    /**
     * user_id starts at -1, so a User not yet filled from JSON can be spotted by that value.
     * access_token and is_manager start empty rather than null, so string calls on them do not
     * throw before data arrives.
     */
    @SerializedName("id")
    public int user_id = -1;
    @SerializedName("name")
    public String user_name;
    @SerializedName("pic")
    public String user_header;
    @SerializedName("phone")
    public String user_tel;
    @SerializedName("area")
    public String user_area;
    public String access_token = "";
    public String department;
    public String is_manager = "";//是否是上司：yes、no
    public String position;//职位
    public String workflow_url;//	workflow地址
    public String can_send_notification;//	yes、no
    public String send_notification_to_all;//	yes、no

    /**
     * Omits workflow_url and can_send_notification from the output.
     */
    @Override
    public String toString() {
        return "User{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", user_header='" + user_header + '\'' +
                ", user_tel='" + user_tel + '\'' +
                ", user_area='" + user_area + '\'' +
                ", access_token='" + access_token + '\'' +
                ", department='" + department + '\'' +
                ", is_manager='" + is_manager + '\'' +
                ", position='" + position + '\'' +
                ", send_notification_to_all='" + send_notification_to_all + '\'' +
                '}';
    }
}
