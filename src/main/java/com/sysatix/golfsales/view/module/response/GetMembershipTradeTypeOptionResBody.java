/*
 * Option reply listing trade types as TradeTypeBean entries; the list is null until set.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.TradeTypeBean;
import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class GetMembershipTradeTypeOptionResBody extends Entity {

    public List<TradeTypeBean> trade_type;
}
