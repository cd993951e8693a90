/*
 * Single member view holding ids, name, type, phone, an integer account balance and club cards.
 * client_id is typed Object, so it accepts any value type.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.TMClubCardBean;
import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class MemberViewResBody extends Entity {

    public Object client_id;
    public int id;
    public String name;
    public String type;
    public String tel;
    public int account_balance;
    public List<TMClubCardBean> tmclub_cards;
}
