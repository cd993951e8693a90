/*
 * Login reply with the user's id, phone, picture, department, position, area and access token;
 * every field is a string, including flag-like ones such as is_manager.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.model.base.Entity;

@SuppressWarnings("unused")
public class LoginResBody extends Entity {

    public String id;
    public String phone;
    public String pic;
    public String department;
    public String position;
    public String send_notification_to_all;
    public String area;
    public String access_token;
    public String is_manager;
}
