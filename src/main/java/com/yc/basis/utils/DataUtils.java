/*
 * Small helpers for strings, integer parsing, date formatting and the currency sign.
 */
package com.yc.basis.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    public static boolean isEmpty(String s) {
        // Only null or length zero: whitespace counts as text.
        return s == null || s.length() == 0;
    }

    /**
     * 0 when the text is not a whole number.
     */
    public static int StrToInt(String s) {
        try {
            // Trimmed first, so " 12 " gives 12; "1.5", "" and null give 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String timeToData(long millis, String pattern) {
        // Formats with a China locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getYuan() {
        return "¥";
    }
}
