/*
 * One sign-in or sign-out entry: date, id, type code, time, remark, location and its flags kept as
 * strings.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

public class SignBean extends Entity {

    public String date;

    public int id;

    public int type;

    public String time;

    public String remark;

    //位置信息
    public String location;

    //地址信息是否正常
    public String is_location_normal;

    //是否正常打卡
    public String is_normal;

    //是否早退
    public String is_early;

    //是否迟到
    public String is_late;
}
