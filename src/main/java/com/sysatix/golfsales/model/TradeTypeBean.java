/*
 * Trade type option, a label with an int value, whose toString returns the label.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

public class TradeTypeBean extends Entity {
    public String label;
    public int value;

    @Override
    public String toString() {
        return label;
    }
}
