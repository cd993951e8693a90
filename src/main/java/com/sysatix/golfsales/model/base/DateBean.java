/*
 * Converts a Date into separate day fields in the device's default time zone. Being Serializable,
 * it can travel in Intent extras.
 */
package com.sysatix.golfsales.model.base;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A day passed between screens as year, month and day; month is 1-based (March is 3).
 */
public class DateBean implements Serializable {

    public int year;
    public int month;
    public int day;

    public static DateBean toDateBean(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DateBean bean = new DateBean();
        bean.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added: a March date gives 2 + 1 = 3.
        bean.month = calendar.get(Calendar.MONTH) + 1;
        bean.day = calendar.get(Calendar.DAY_OF_MONTH);
        return bean;
    }
}
