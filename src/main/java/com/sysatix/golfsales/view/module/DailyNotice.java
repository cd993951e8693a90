/*
 * A date paired with that day's notices, which use the Notice from the model package. The list
 * starts empty rather than null.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.model.base.Entity;
import com.sysatix.golfsales.model.Notice;

import java.util.ArrayList;
import java.util.List;

public class DailyNotice extends Entity {
    public String date;     //日期
    public List<Notice> mNotices=new ArrayList<>();//通知
}
