/*
 * join and split treat null and empty alike, and split always returns a new modifiable list.
 */
package com.sysatix.golfsales.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe list helpers: a null collection counts as empty.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Joins the items' string forms with the separator; null or empty gives "".
     */
    public static String join(Collection<?> list, String separator) {
        if (isEmpty(list)) {
            return "";
        }
        // Each item is written with its toString.
        return TextUtils.join(separator, list);
    }

    /**
     * Splits text by the separator (taken literally); null or empty text gives an empty list.
     */
    public static List<String> split(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        // Quoting makes regex characters literal: "a|b" split by "|" gives [a, b]. The result is
        // copied out of the fixed-size array view so callers can add and remove. Empty pieces are
        // kept, so "a,,b" split by "," gives three items.
        return new ArrayList<>(Arrays.asList(TextUtils.split(text, java.util.regex.Pattern.quote(separator))));
    }
}
