/*
 * Base for filter options; the subclasses here, LabelValueBean and CashbackSetBean, both return
 * their label as the name.
 */
package com.sysatix.golfsales.model;

public abstract class FilterBean {

    public abstract String getFilterName();
}
