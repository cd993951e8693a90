/*
 * Panic-buy listing grouped by date: each ItemsBean holds a date and its PanicBuyBean entries,
 * whose fields are all strings, id and price included.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class GetPanicBuyListResBody extends Entity {

    public List<ItemsBean> items;

    /**
     * Neither nested bean extends Entity, so neither is Serializable.
     */
    public static class ItemsBean {

        public String date;
        public List<PanicBuyBean> panic_buy;

    }

    public static class PanicBuyBean {
        public String buy_start_month;
        public String buy_start_time;
        public String id;
        public String list_pic;
        public String panic_buy_status;
        public String price;
        public String title;
        public String url;

    }
}
