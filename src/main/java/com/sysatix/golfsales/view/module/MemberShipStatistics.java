/*
 * Membership sales statistics: overall totals plus per-membership items. Every figure is kept as a
 * string, so sums or formatting need explicit parsing. The class does not extend Entity.
 */
package com.sysatix.golfsales.view.module;

import java.util.List;

public class MemberShipStatistics {


    /**
     * total : {"amount":"246","price":"1845000","commission":"3034500"}
     * items : [{"membership_id":"1","membership_name":"标准卡","amount_sum":0,"price_sum":"0","commission_sum":"0","type":"E"}]
     */

    public TotalBean total;
    public List<ItemsBean> items;

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show here.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class TotalBean {
        /**
         * amount : 246
         * price : 1845000
         * commission : 3034500
         */

        public String amount;
        public String price;
        public String commission;
    }

    public static class ItemsBean {
        /**
         * membership_id : 1
         * membership_name : 标准卡
         * amount_sum : 0
         * price_sum : 0
         * commission_sum : 0
         * type : E
         */

        public String membership_id;
        public String membership_name;
        public String amount_sum;
        public String price_sum;
        public String commission_sum;
        public String type;
    }
}
