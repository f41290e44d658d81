package com.vallarex.framework.util;

import com.vallarex.framework.model.OpenTimeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateTimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Day names for the day strings "1" (Monday) to "7" (Sunday). */
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * How long ago the time was: "刚刚" under a minute (or slightly in the future), then
     * "N分钟前", "N小时前", "N天前" up to a week, and the date "yyyy-MM-dd" after that.
     */
    public static String getDateMemo(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return format(new Date(time), "yyyy-MM-dd");
    }

    /**
     * Minutes since midnight as "HH:mm", e.g. 510 gives "08:30"; "" for null.
     */
    public static String converTime(Integer minutes) {
        if (minutes == null) {
            return "";
        }
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * Opening days ("1" = Monday ... "7" = Sunday) in week order; three or more days in a row are
     * written as a range, others are listed with "、". E.g. 1,2,3,4,5 gives "周一至周五" and
     * 1,3,6,7 gives "周一、周三、周六、周日". Unknown entries are skipped; "" for none.
     */
    public static String openTimeString(List<String> lstDays) {
        List<Integer> days = new ArrayList<Integer>();
        if (lstDays != null) {
            for (String day : lstDays) {
                try {
                    int value = Integer.parseInt(day.trim());
                    if (value >= 1 && value <= 7 && !days.contains(value)) {
                        days.add(value);
                    }
                } catch (RuntimeException e) {
                    // not a day number
                }
            }
        }
        Collections.sort(days);
        StringBuilder text = new StringBuilder();
        int i = 0;
        while (i < days.size()) {
            int end = i;
            while (end + 1 < days.size() && days.get(end + 1) == days.get(end) + 1) {
                end++;
            }
            if (end - i >= 2) {
                append(text, WEEK_NAMES[days.get(i) - 1] + "至" + WEEK_NAMES[days.get(end) - 1]);
            } else {
                for (int k = i; k <= end; k++) {
                    append(text, WEEK_NAMES[days.get(k) - 1]);
                }
            }
            i = end + 1;
        }
        return text.toString();
    }

    /**
     * The whole opening time as shown on the merchant screens: days, start and end separated by
     * spaces, e.g. "周一至周五 08:30 20:30"; "" for null.
     */
    public static String openTimeString(OpenTimeBean openTimeBean) {
        if (openTimeBean == null) {
            return "";
        }
        return openTimeString(openTimeBean.getLstDays()) + " " + converTime(openTimeBean.getStartTime())
                + " " + converTime(openTimeBean.getEndTime());
    }

    /**
     * The day, "yyyy-MM-dd".
     */
    public static String getParserYMD(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * Day and time, "yyyy-MM-dd HH:mm".
     */
    public static String getParserYMDate(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static void append(StringBuilder text, String part) {
        if (text.length() > 0) {
            text.append("、");
        }
        text.append(part);
    }
}
