package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

/**
 * One attendance punch.
 */
public class SignBean extends Entity {

    /**
     * 0 means not signed; any other value means signed.
     */
    public int id; //是否签过到 0表示没有签到 其他就是签过
    public int type;//签到：1，签退：2
    public String date;
    public String time;
    public String is_location_normal;//是否是正常地点:yes，no
    public String location;//签到的地址
    public String is_late;//是否迟到:yes，no
    public String is_early;//是否早退:yes，no
    public String remark;//签到备注
    public String is_normal;//是否正常签到：yes，no

}
