/*
 * Because toString returns name, any display built on toString, such as an ArrayAdapter, shows the
 * name.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

/**
 * A membership type option: its id and name; the name is used as the display text.
 */
public class TypeBean extends Entity {
    public String id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
