/*
 * Member index reply: a count in amount and a list of RelatedClientBean items, which is null until
 * assigned.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.RelatedClientBean;
import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class MemberIndexResBody extends Entity {

    public int amount;
    public List<RelatedClientBean> items;
}
