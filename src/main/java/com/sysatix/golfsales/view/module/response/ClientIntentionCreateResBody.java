/*
 * Reply body holding only an integer id.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.base.Entity;

@SuppressWarnings("unused")
public class ClientIntentionCreateResBody extends Entity {

    public int id;
}
