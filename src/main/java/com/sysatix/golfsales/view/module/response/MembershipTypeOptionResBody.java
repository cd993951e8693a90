/*
 * Option reply listing membership types as TypeBean entries; the list is null until set.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.TypeBean;
import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class MembershipTypeOptionResBody extends Entity {


    public List<TypeBean> type;
}
