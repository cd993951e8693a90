package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

/**
 * One client intention record, with its type and operation.
 */
public class IntentionBean extends Entity {

    /**
     * id : 1
     * type : 1
     * type_id : 信函
     * type_name : 信函
     * operate : 1
     * operate_text : 进入系统
     */

    public int id;
    public String type;
    /**
     * Holds a name-like string in the sample, not a number.
     */
    public String type_id;
    public String type_name;
    public int operate;
    public String operate_text;

}
