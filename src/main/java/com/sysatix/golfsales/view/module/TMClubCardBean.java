/*
 * A club card: id, validity date, type text, expiry flag, rights marker, reserved session count
 * and an is_space_times_exhausted string.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.model.base.Entity;

public class TMClubCardBean extends Entity {
//    type_text:卡类型
//    is_expired:有效无效 no有效
//    rights：权益卡标志
//    space_used_times ：预约场次
    public int id ;
    public String valid_date;
    public String type_text;
    public String is_expired;
    public String rights;
    public int space_used_times;
    public String is_space_times_exhausted;

}
