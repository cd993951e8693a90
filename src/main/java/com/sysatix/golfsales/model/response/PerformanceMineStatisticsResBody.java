/*
 * Reply holding the user's performance totals in the model-level TotalBean.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.TotalBean;
import com.sysatix.golfsales.model.base.Entity;

public class PerformanceMineStatisticsResBody extends Entity {

    public TotalBean total;

}
