/*
 * Panic-buy reply: items is a list of day groups, each holding a date string and the PanicBuyBean
 * entries for that day.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.PanicBuyBean;
import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

/**
 * 抢购项目
 * "items" : [{"date":"","panic_buy":[{"id":":"月光之门"","type":"1","new_price":"","start_data":"2018-08-15","start_time":"2018-08-15","start_text":"活动开始时间活动开始时间13:30","")"}]}]
 * "date" : "2018-08-15",
 */

public class GetPanicBuyListResBody extends Entity {

    public List<ItemsBean> items;

    public static class ItemsBean {
        /**
         * A single date string covers every entry in panic_buy.
         */
        public String date;
        public List<PanicBuyBean> panic_buy;
    }
}
