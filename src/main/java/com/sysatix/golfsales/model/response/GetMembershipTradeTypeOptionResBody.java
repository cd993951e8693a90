/*
 * Reply holding the membership trade-type options as TradeTypeBean entries.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.TradeTypeBean;
import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class GetMembershipTradeTypeOptionResBody extends Entity {

    public List<TradeTypeBean> trade_type;
}
