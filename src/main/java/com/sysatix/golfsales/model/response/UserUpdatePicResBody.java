/*
 * Reply to a picture update, holding the new picture value in pic.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.base.Entity;

/**
 * 更新头像,返回
 */

public class UserUpdatePicResBody extends Entity {
    public String pic;
}
