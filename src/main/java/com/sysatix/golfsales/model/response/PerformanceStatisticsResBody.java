/*
 * Performance statistics: a totals row plus one row per item, each with event and reserve amounts
 * and cash-back sums, all kept as strings.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

/**
 * 业绩统计
 */

public class PerformanceStatisticsResBody extends Entity {
    /**
     * Resolves to the nested TotalBean below, not the model-level TotalBean used elsewhere.
     */
    public TotalBean total;
    public List<ItemsBean> items;

    public static class ItemsBean extends Entity {
        public String event_amount;
        public String event_cashback_sum;
        public String reserve_amount;
        public String reserve_cashback_sum;
        public String id;
        public String name;
    }

    public static class TotalBean extends Entity {
        public String event_amount;
        public String event_cashback_sum;
        public String reserve_amount;
        public String reserve_cashback_sum;
    }
}
