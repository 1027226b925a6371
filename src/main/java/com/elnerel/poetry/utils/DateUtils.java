/*
 * Formats a count of seconds as two-digit minutes and seconds.
 */
package com.elnerel.poetry.utils;

import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

    /**
     * 秒数转为 mm:ss
     */
    public static String formatSeconds(int seconds) {
        // Example: 75 gives "01:15"; minutes are not capped at 59, so 3725 gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
