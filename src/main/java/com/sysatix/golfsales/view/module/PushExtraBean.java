/*
 * Extra payload of a push message: a target id, a type switch, a URL and an env_production flag.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.model.base.Entity;

public class PushExtraBean extends Entity {

    public int id;
    public boolean env_production;
    public int type;//(0,1)0审批，1分销协议审核
    public String url;

}
