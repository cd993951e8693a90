/*
 * Performance statistics: an overall TotalBean and per-label ItemsBean rows. In each, the cashback
 * sum is a string while the price sum and count are ints.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class PerformanceStatisticsResBody extends Entity {


    public TotalBean total;
    public List<ItemsBean> items;

    /**
     * This nested TotalBean is a separate type from the view.module TotalBean used by
     * PerformanceMineStatisticsResBody.
     */
    public static class TotalBean extends Entity {
        /**
         * cashback_sum : 600000
         * price_sum : 6500000
         * amount : 1
         */

        public String cashback_sum;
        /**
         * Limited to the int range, a maximum of 2147483647; the sample 6500000 fits.
         */
        public int price_sum;
        public int amount;
    }

    public static class ItemsBean extends Entity {
        /**
         * label : 苏州区
         * cashback_sum : 600000
         * price_sum : 6500000
         * amount : 1
         */

        public String label;
        public String cashback_sum;
        public int price_sum;
        public int amount;
    }
}
