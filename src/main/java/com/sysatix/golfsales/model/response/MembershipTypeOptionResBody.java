/*
 * Reply holding the membership type options as TypeBean entries.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.TypeBean;
import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class MembershipTypeOptionResBody extends Entity{

    public List<TypeBean> type;
}
