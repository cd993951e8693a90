/*
 * Reply body holding only a msg string; it extends the view.module.base Entity.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.base.Entity;

@SuppressWarnings("unused")
public class MsgResBody extends Entity {

    public String msg;
}
