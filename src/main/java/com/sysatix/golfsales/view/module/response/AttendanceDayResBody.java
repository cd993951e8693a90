/*
 * Holds one day's attendance reply as two SignBean records, sign_in and sign_out.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.SignBean;
import com.sysatix.golfsales.view.module.base.Entity;

@SuppressWarnings("unused")
public class AttendanceDayResBody extends Entity {

    public SignBean sign_in;
    public SignBean sign_out;
}
