/*
 * Summary totals kept as strings: amount, price sum and cashback sum.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

public class TotalBean extends Entity {

    public String amount;
    public String price_sum;
    public String cashback_sum;
}
