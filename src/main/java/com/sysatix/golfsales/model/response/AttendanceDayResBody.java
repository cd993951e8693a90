/*
 * Today's sign-in and sign-out records, each held as a SignBean.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.SignBean;
import com.sysatix.golfsales.model.base.Entity;

/**
 * 获取今天签到签退情况
 */

public class AttendanceDayResBody extends Entity {
    public SignBean sign_in;
    public SignBean sign_out;
}
