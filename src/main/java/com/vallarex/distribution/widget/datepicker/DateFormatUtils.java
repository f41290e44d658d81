/*
 * Static date helpers built on SimpleDateFormat with Locale.CHINA patterns. They convert epoch
 * milliseconds to and from fixed-format strings and build the "n 月" month labels that the
 * year-month picker parses back. They also list day labels between two instants and bucket
 * minutes. Each call creates its own formatter, and the parsing helpers report failure as 0 or
 * null rather than throwing.
 */
package com.vallarex.distribution.widget.datepicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateFormatUtils {
    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YM = "yyyy-MM";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";
    private static final String DATE_FORMAT_PATTERN_MD = "MM-dd";
    private static final String DATE_FORMAT_PATTERN_HM = "HH:mm";
    private static final String DATE_FORMAT_PATTERN_MD_HM = "MM-dd HH:mm";

    /**
     * 将时间戳转化为对应格式的字符串(最通用的类)
     *
     * @param time
     * @param needHour 是否需要时间到时分
     * @return
     */
    public static String long2Str(long time, boolean needHour) {
        return long2Str(time, getFormatPattern(needHour));
    }

    /**
     * 将传入的时间戳变换为对应的月日字符串
     *
     * @param time 时间戳
     * @return String 对应转化的字符串
     */
    public static String long2StrMD(long time) {
        return long2Str(time, DATE_FORMAT_PATTERN_MD);
    }
    /**
     * 将传入的时间戳变换为对应的月日时分字符串
     *
     * @param time 时间戳
     * @return String 对应转化的字符串
     */
    public static String long2StrMDTime(long time) {
        return long2Str(time, DATE_FORMAT_PATTERN_MD_HM);
    }
    /**
     * 将传入的时间戳变换为对应的年月字符串
     *
     * @param time 时间戳
     * @return String 对应转化的字符串
     */
    public static String long2StrYM(long time) {
        return long2Str(time, DATE_FORMAT_PATTERN_YM);
    }
    /**
     * 将传入的时间戳变换为对应的时分字符串
     *
     * @param time 时间戳
     * @return String 对应转化的字符串
     */
    public static String long2StrTime(long time,boolean needHour) {
        return long2Str(time, DATE_FORMAT_PATTERN_HM);
    }

    private static String long2Str(long time, String formatPattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatPattern, Locale.CHINA);
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 将字符串转化为对应的时间戳(最通用的类)
     *
     * @param aDate
     * @param needHour 是否需要时间到时分
     * @return
     */
    public static long str2Long(String aDate, boolean needHour) {
        return str2Long(aDate, getFormatPattern(needHour));
    }

    /**
     * 将传入的年月字符串变换为对应的时间戳
     *
     * @param aDate 要被转化为时间戳的子符串
     * @return long 对应时间戳的。如果转化失败返回0
     */
    public static long str2LongYM(String aDate) {
        // "2020-05" parses to midnight on 1 May 2020 in the default time zone; a malformed string
        // yields 0.
        return str2Long(aDate, DATE_FORMAT_PATTERN_YM);
    }
    
    public static Date StrToDate(String str) {
    	  
       // Unlike str2Long, this uses the default locale and returns null rather than 0 when parsing
       // fails.
       SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
       Date date = null;
       try {
           date = format.parse(str);
       } catch (Exception e) {
           e.printStackTrace();
       }
       return date;
    }
    

    private static long str2Long(String aDate, String formatPattern) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatPattern, Locale.CHINA);
            // Any Throwable, including one caused by a null or malformed aDate, is swallowed and
            // reported as 0, a value the picker constructor rejects.
            return simpleDateFormat.parse(aDate).getTime();
        } catch (Throwable e) {
        }
        return 0;

    }

    /**
     * 以当前时间的last天为基准，获取last天时间的日期和小时
     *
     * @param last
     */
    public static String getDayDateTime(int last) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // last is added in whole days to the current time, so -7 gives the same time of day a week
        // ago.
        calendar.add(Calendar.DATE, last);
        date = calendar.getTime();
        return dateFormat.format(date);
    }

    /**
     * 计算月数(start - 12)
     * @param month 初始月份
     * @param type type=0 start——12
     *             type=1 1——start
     *             其他 1——12
     * @return
     */
    public static List<String> getYearsMonth(int month,int type){
        List<String> monthList=new ArrayList<>();
        // Type 0 lists month through 12, so 3 gives ten labels and 13 gives an empty list. Type 1
        // lists 1 through month, so 5 gives five labels. Any other type ignores month and lists
        // all twelve.
        if(type==0){
            try{
                while (month<=12){
                    monthList.add(month+" 月");
                    month++;
                }
            }catch (Exception e){

            }
        }else if(type==1){
            try{
                int index=1;
                while (index<=month){
                    monthList.add(index+" 月");
                    index++;
                }
            }catch (Exception e){

            }
        }else{
            try{
                int index=1;
                while (index<=12){
                    monthList.add(index+" 月");
                    index++;
                }
            }catch (Exception e){

            }
        }
        return monthList;
    }

    /**
     * 计算两个日期之间的时间list
     * @param startDate
     * @param endDate
     * @return
     */
    public static List<String> getBetweenDates(String startDate,String endDate) {
        List<String> timeList=new ArrayList<>();
        // A parse failure returns the list empty, because both dates are parsed before the loop
        // adds anything.
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat simpleDateFormatList=new SimpleDateFormat("MM月dd日");
            Date startTime=simpleDateFormat.parse(startDate);
            Date endTime=simpleDateFormat.parse(endDate);
            Calendar startCa=Calendar.getInstance();
            startCa.setTime(startTime);
            Calendar endCa=Calendar.getInstance();
            endCa.setTime(endTime);
            // Steps one day at a time while start is not after end. For example, 2023-01-30 08:00
            // to 2023-02-02 08:00 gives four labels, 01月30日 to 02月02日, but an end at 07:00 drops
            // the last day.
            while (startCa.before(endCa)||startCa.equals(endCa)) {
                Date time = startCa.getTime();
                timeList.add(simpleDateFormatList.format(time));
                startCa.add(Calendar.DAY_OF_YEAR,1);
            }
        }catch (Exception e){

        }
        return timeList;
    }

    private static String getFormatPattern(boolean needHour) {
        return needHour ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD;
    }

    public static int getMinuteDateInt(int min){
        int res=0;
        // Buckets a minute: 0 gives 0, 1–9 gives 1, each later ten up to 39 adds one, 40–59 gives
        // 5, and 60 or more falls through to 0; e.g. 25 gives 3.
        if(min==0){
            res=0;
        }else if(min<10){
            res=1;
        }else if(min<20){
            res=2;
        }else if(min<30){
            res=3;
        }else if(min<40){
            res=4;
        }else if(min<40){
            res=5;
        }else if(min<60){
            res=5;
        }
        return res;
    }
}
