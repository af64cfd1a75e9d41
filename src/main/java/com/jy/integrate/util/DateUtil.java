/*
 * Formats a date with a SimpleDateFormat pattern in the Chinese locale, and builds a new formatter
 * on each call.
 */
package com.jy.integrate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getTimeStringFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
