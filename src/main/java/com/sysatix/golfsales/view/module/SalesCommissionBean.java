/*
 * Commission figures for three categories, club, reservation and panicBuy, each held as a string.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.model.base.Entity;

public class SalesCommissionBean extends Entity {


    /**
     * club : 60
     * reservation : 0
     * panicBuy : 0
     */

    public String club;
    public String reservation;
    public String panicBuy;
}
