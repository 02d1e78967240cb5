/*
 * isEmpty treats null and whitespace-only text as empty; toInt parses trimmed text, so " 42 "
 * gives 42, while null or "12a" gives 0.
 */
package com.brabelio.lib.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static int toInt(Object o) {
        try {
            return Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
