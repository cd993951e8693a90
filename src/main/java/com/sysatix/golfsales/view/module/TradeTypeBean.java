/*
 * Trade type option holding an int value and a label.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

/**
 * {
 "value": "3",
 "label": "世纪会"
 }
 */

public class TradeTypeBean extends Entity {
    public int value;
    public String label;
    /**
     * Returns the label, so a list of these displays by label wherever toString is used.
     */
    public String toString() {
        return label;
    }
}
