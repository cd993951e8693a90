/*
 * One booking-performance row; amounts, dates and states all arrive as strings, along with a
 * details link.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.base.Entity;

public class BookPerformanceItemBean extends Entity {
    public String total_price;
    public String tee_date;
    public String person_name;
    public String order_state;
    public String sale_cashback;
    public String details_url;
}
