/*
 * Each helper returns a fallback instead of throwing, so a missing or bad server field reads as
 * false or zero.
 */
package com.sysatix.golfsales.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Lenient conversions of the server's string fields.
 */
public class CheckUtils {

    /**
     * The server's flag fields are "T"/"F"; see BoolUtils.isTrue.
     */
    public static boolean isTrue(String value) {
        return BoolUtils.isTrue(value);
    }

    public static String toBooleanString(boolean value) {
        // Writes the same "T"/"F" form the flag fields are read in.
        return value ? "T" : "F";
    }

    /**
     * Parses a decimal; null, blank or malformed text gives zero.
     */
    public static BigDecimal toDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            // Surrounding spaces are trimmed, so " 12.50 " gives 12.50. Grouped text such as
            // "1,000" is malformed and gives zero.
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Parses an int; null, blank or malformed text gives 0.
     */
    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Text outside the int range, such as "3000000000", or with a decimal point, such as
            // "3.0", throws and gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
