/*
 * Client intention record: a type with its id and name, and an operate code paired with its
 * display text.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

public class IntentionBean extends Entity {

    public String type;
    public int id;
    public String type_id;
    public String type_name;
    public int operate;
    public String operate_text;
}
