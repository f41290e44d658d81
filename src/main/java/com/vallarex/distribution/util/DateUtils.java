package com.vallarex.distribution.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Date and time to the second. */
    public static final String fullPattern = "yyyy-MM-dd HH:mm:ss";

    /** The day only. */
    private static final String datePattern = "yyyy-MM-dd";

    /**
     * The day, "yyyy-MM-dd".
     */
    public static String getFormatDate(Date date) {
        return getFormatDate(date, datePattern);
    }

    public static String getFormatDate(Date date, String pattern) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe; Locale.CHINA keeps
        // the digits fixed whatever the device language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
