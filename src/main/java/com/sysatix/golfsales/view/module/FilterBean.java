/*
 * Base for filter options: each subclass supplies the name shown for its option.
 */
package com.sysatix.golfsales.view.module;

/**
 * Question:筛选抽象类
 */

public abstract class FilterBean {
    public abstract String getFilterName();
}
