/*
 * Logged-in user profile and tokens, stored through Db and mapped by Gson; the JSON keys id, name,
 * pic, phone and area map onto the user_* fields.
 */
package com.sysatix.golfsales.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sysatix.golfsales.model.base.Db;

public class User extends Db {
    /**
     * Token expiry times kept as longs alongside the tokens they belong to.
     */
    public long access_token_expire_at;
    public long refresh_token_expire_at;
    /**
     * With an Expose-aware Gson this is read from JSON but never written out; it starts as an
     * empty string.
     */
    @Expose(serialize = false)
    public String client_last_update_timestamp = "";

    public String refresh_token;
    /**
     * Starts at -1 rather than 0 until JSON or code assigns an id.
     */
    @SerializedName("id")
    public int user_id = -1;
    @SerializedName("name")
    public String user_name;
    @SerializedName("pic")
    public String user_header;
    @SerializedName("phone")
    public String user_tel;
    /**
     * Empty string by default, so it is never null on a fresh instance.
     */
    public String access_token = "";

    public String is_manager = "";
    @SerializedName("area")
    public String user_area;
    public String department;
    public String position;
    //是否发送通知给所有人
    public String send_notification_to_all;
    //是否具有权限发送通知
    public String can_send_notification;

    //工作流url
    public String workflow_url;
    /**
     * 用户代号
     */
    public String code;
    public String department_id;
    /**
     * 是否绑定微信
     */
    public String wechat_bind;
    /**
     * 绑定的微信的头像
     */
    public String wechat_avatar;
    /**
     * 绑定的微信昵称
     */
    public String wechat_nickname;

    public User() {
    }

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
                ", can_send_notification='" + can_send_notification + '\'' +
                ", workflow_url='" + workflow_url + '\'' +
                ", code='" + code + '\'' +
                ", department_id='" + department_id + '\'' +
                ", wechat_bind='" + wechat_bind + '\'' +
                ", wechat_avatar='" + wechat_avatar + '\'' +
                ", wechat_nickname='" + wechat_nickname + '\'' +
                ", client_last_update_timestamp='" + client_last_update_timestamp + '\'' +
                '}';
    }
}
