/*
 * Reply body whose only field is a msg string.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.base.Entity;

@SuppressWarnings("unused")
public class EmptyResBody extends Entity {

    public String msg;
}
