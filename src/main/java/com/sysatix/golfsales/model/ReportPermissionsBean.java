/*
 * Report permission flags kept as strings: update, delete, superior, comment and check.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

public class ReportPermissionsBean extends Entity {

    public String update_permitted;
    public String delete_permitted;
    public String is_superior;
    public String comment_permitted;
    public String check_permitted;

}
