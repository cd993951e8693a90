/*
 * Paged list of performance order rows. Each row holds an order id, type and state, a tee date,
 * the total price, a cashback figure and setting, a person name and a details URL.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class PerformanceMineListDataResBody extends Entity {

    public String moreData;
    public List<ListDataBean> listData;

    /**
     * Every row field is a string, including the amounts in the sample (6500000 and 600000), so
     * any arithmetic needs parsing first.
     */
    public static class ListDataBean extends Entity {
        /**
         * sale_cashback : 600000
         * tee_date : 2018-04-19
         * order_id : 2293
         * order_state : 待实计
         * cashback_set : 比例点
         * order_type : 会籍卡
         * total_price : 6500000
         */

        public String sale_cashback;
        public String tee_date;
        public String order_id;
        public String order_state;
        public String person_name;
        public String cashback_set;
        public String order_type;
        public String total_price;
        public String details_url;
    }
}
