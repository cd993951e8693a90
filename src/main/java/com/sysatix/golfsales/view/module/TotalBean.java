/*
 * Cashback totals as three strings, separate from the nested TotalBean classes elsewhere.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

public class TotalBean extends Entity {
	public String amount;          //返点金额
	public String price_sum;		//返点交易总额
	public String cashback_sum;	//返点总金额
}
