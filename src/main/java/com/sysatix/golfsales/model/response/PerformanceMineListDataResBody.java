/*
 * One page of the user's booking-performance rows, with moreData as a string.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class PerformanceMineListDataResBody extends Entity {
    public String moreData;
    public List<BookPerformanceItemBean> listData;
}
