/*
 * Reply to a picture update holding only the pic value.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.base.Entity;

@SuppressWarnings("unused")
public class UserUpdatePicResBody extends Entity {

    public String pic;
}
