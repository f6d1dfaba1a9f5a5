/*
 * Formats a date with the caller's pattern, using a new SimpleDateFormat in the Chinese locale on
 * each call.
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
