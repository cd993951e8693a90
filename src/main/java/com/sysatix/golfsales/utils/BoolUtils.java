/*
 * Reads text flags as booleans, where only "T" in either case means true.
 */
package com.sysatix.golfsales.utils;

public class BoolUtils {
    /**
     * 判断是否为True
     */
    public static boolean isTrue(String mean) {
        return "T".equalsIgnoreCase(mean);
    }

    /**
     * 判断是否为True，否则返回defaultValue
     */
    public static boolean isTrueOr(String mean, boolean defaultValue) {
        // Any other input, null included, yields defaultValue.
        return "T".equalsIgnoreCase(mean) || defaultValue;
    }
}
