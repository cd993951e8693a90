/*
 * A notice with title, URL, time, a yes/no is_read string and the sending user's details.
 * DailyNotice uses a different Notice type from the model package.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

public class Notice extends Entity {

    public int id;
    public String title;
    public String url;
    public String is_read;//是否已经阅读：yes，no
    public String create_time;
    public UserBean user;

    public static class UserBean extends Entity {

        public int id;
        public String name;
        public String pic;
        public String position;
    }
}
