/*
 * Reply body that holds only a message text.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.base.Entity;

public class EmptyResBody extends Entity{
    public String msg;
}
