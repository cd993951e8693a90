/*
 * Reply body carrying a single msg string; it extends the model.base Entity.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.model.base.Entity;

@SuppressWarnings("unused")
public class CommonMsgResBody extends Entity {

    public String msg;
}
