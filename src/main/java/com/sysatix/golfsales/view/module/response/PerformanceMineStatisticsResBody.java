/*
 * Statistics reply holding one TotalBean with a cashback sum, a price sum and an amount, as its
 * sample JSON shows; it uses the view.module TotalBean.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.TotalBean;
import com.sysatix.golfsales.view.module.base.Entity;

@SuppressWarnings("unused")
public class PerformanceMineStatisticsResBody extends Entity {




    /**
     * total : {"cashback_sum":"600000.12","price_sum":6500000,"amount":1}
     */

    public TotalBean total;
}
