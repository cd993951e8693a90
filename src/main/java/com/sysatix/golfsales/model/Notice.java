/*
 * Notice list entry: id, read flag, title, url, creation time, push id and the user who is
 * attached to it.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

public class Notice extends Entity {

    public int id;
    public String is_read;
    public String title;
    public String url;
    public String create_time;
    public UserBean user;
    public String push_id;

    /**
     * Nested user type for this notice, distinct from the UserBean types nested in other models
     * here.
     */
    public static class UserBean extends Entity {

        public int id;
        public String name;
        public String position;
        public String pic;
    }
}
