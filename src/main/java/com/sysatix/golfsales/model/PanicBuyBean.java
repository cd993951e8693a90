/*
 * Panic-buy offer with id, title, status, url, price, date ranges and picture kept as strings, and
 * an int expired_in.
 */
package com.sysatix.golfsales.model;

public class PanicBuyBean {

    public String id, title, panic_buy_status, url, price, buy_date_range, list_pic,
            buy_start_month, use_date_range;
    public String buy_start_time;
    public int expired_in;

}
