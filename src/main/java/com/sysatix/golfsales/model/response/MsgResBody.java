/*
 * Reply body with only a message string.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.base.Entity;

public class MsgResBody extends Entity {
    public String msg;
}
