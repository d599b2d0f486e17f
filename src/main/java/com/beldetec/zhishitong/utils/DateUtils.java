package com.beldetec.zhishitong.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * Unless a Locale is passed, formatting uses Locale.CHINA and the device time zone. YEAR and MONTH
 * below are fixed at 365 and 30 days, in seconds.
 */
public class DateUtils {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_TIME = "HH:mm";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATE_TIME_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE_CN = "yyyy年MM月dd日";
    public static final String FORMAT_MONTH_DAY_TIME = "MM-dd HH:mm";
    /**
     * 秒
     */
    private static final int YEAR = 365 * 24 * 60 * 60;
    /**
     * 秒
     */
    private static final int MONTH = 30 * 24 * 60 * 60;
    /**
     * 秒
     */
    private static final int DAY = 24 * 60 * 60;
    /**
     * 秒
     */
    private static final int HOUR = 60 * 60;
    /**
     * 秒
     */
    private static final int MINUTE = 60;


    /**
     * 获取格式化的当前时间
     *
     * @param dateFormat 时间格式
     * @return 时间字符串
     */
    public static String getFormatToday(String dateFormat) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.CHINA);
        return formatter.format(date);
    }

    /**
     * 时间戳转字符串(毫秒)
     *
     * @param milliseconds  毫秒
     * @param dateFormatStr 格式
     * @return String
     */
    public static String stringToDate(long milliseconds, String dateFormatStr) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormatStr, Locale.CHINA);
        return format.format(new Date(milliseconds));
    }

    /**
     * 时间戳转指定格式的字符串，
     *
     * @param s          入参的时间戳
     * @param timeUnit   时间戳单位，为s（秒）时按秒处理，否则按毫秒处理
     * @param dateFormat 时间格式
     * @return String
     */
    public static String stringToDate(String s, String timeUnit, String dateFormat) {
        // Empty, non-numeric or non-positive input yields "". Unit "s" is scaled by 1000, and any
        // other unit is read as milliseconds.
        if (TextUtils.isEmpty(s) || !JudgeUtils.isNumber(s) || 0 >= Long.parseLong(s)) {
            return "";
        }
        if ("s".equals(timeUnit)) {
            return stringToDate(Long.parseLong(s) * 1000, dateFormat);
        } else {
            return stringToDate(Long.parseLong(s), dateFormat);
        }
    }


    /**
     * 从时间戳中获取年信息
     *
     * @param milliseconds 毫秒
     * @return int
     */
    public static int timeToYear(long milliseconds) {
        Date date = new Date(milliseconds);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }


    /**
     * 从时间戳中获取月信息
     *
     * @param milliseconds 毫秒
     * @return int
     */
    public static int timeToMonth(long milliseconds) {
        Date date = new Date(milliseconds);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, so adding 1 gives 1–12.
        return cal.get(Calendar.MONTH) + 1;
    }

    /**
     * 从时间戳中获取日信息
     *
     * @param milliseconds 毫秒
     * @return int
     */
    public static int timeToDay(long milliseconds) {
        Date date = new Date(milliseconds);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * 将字符串转为指定格式的时间 时间
     *
     * @param dateStr 例如：2023-01-01
     * @param format  例如：yyyy-MM-dd
     * @return {@code String}
     */
    public static String stringToTime(String dateStr, String format) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        String time = "";
        try {
            time += sdf.parse(dateStr).getTime();
            // Divides the millisecond value by 1000 to give seconds: 1234567890123 gives
            // "1234567890". A parse failure returns "".
            time = String.valueOf(Long.parseLong(time) / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * 日期转日期字符串
     *
     * @param date   日期
     * @param format 日期格式
     * @return {@link String}
     */
    public static String dateToString(Date date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化课程时长
     *
     * @param duration tota_time 8154, (秒)
     * @return String
     */
    public static String getClassDuration(int duration) {
        StringBuilder letdurationText = new StringBuilder();
        if (duration > 0) {
            // 8154 s gives 2小时15分54秒. Seconds always appear, so 3600 gives "1小时0秒".
            int h = duration / 60 / 60;
            int m = (duration - h * 3600) / 60;
            int s = duration % 60;
            if (h > 0) {
                letdurationText.append(h).append("小时");
            }
            if (m > 0) {
                letdurationText.append(m).append("分");
            }
            letdurationText.append(s).append("秒");
            return letdurationText.toString();
        } else {
            return "0秒";
        }
    }

    /**
     * 转换时间
     *
     * @param time 时间
     * @return {@link String}
     */
    public static String conversionTime(int time) {
        Formatter formatter = new Formatter(Locale.getDefault());
        int hour, min, sec;
        // Input is in milliseconds. The hour field appears only from one hour on: 3,725,000 gives
        // "1:02:05", and 65,000 gives "01:05".
        time /= 1000;
        hour = time / 3600;
        min = (time / 60) % 60;
        sec = time % 60;
        if (hour > 0) {
            return formatter.format("%d:%02d:%02d", hour, min, sec).toString();
        } else {
            return formatter.format("%02d:%02d", min, sec).toString();
        }
    }

    /**
     * 获取聊天合适的时间字符串
     * 今天 前天 昨天 直接用日期显示
     *
     * @param time      时
     * @param dayFormat 时间格式
     * @return {@link String}
     */
    public static String getChatTime(long time, String dayFormat) {
        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date currentTime = new Date(System.currentTimeMillis());
        String nowDate = formatYMD.format(currentTime);
        Date yesterdayDate = new Date(time);
        String yesterday = formatYMD.format(yesterdayDate);
        // Days are compared as yyyyMMdd strings in the local zone. A match with today, the previous
        // calendar day or the one before maps to today, yesterday or the day before. Anything else,
        // including future times, is formatted with dayFormat.
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentTime);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        String oneDayAgo = formatYMD.format(cal.getTime());
        cal.add(Calendar.DAY_OF_MONTH, -1);
        String twoDaysAgo = formatYMD.format(cal.getTime());
        int day = nowDate.equals(yesterday) ? 0 : oneDayAgo.equals(yesterday) ? 1
                : twoDaysAgo.equals(yesterday) ? 2 : -1;
        if (day == 0) {
            return "今天";
        } else if (day == 1) {
            return "昨天";
        } else if (day == 2) {
            return "前天";
        }
        return stringToDate(time, dayFormat);
    }


    /**
     * 获取刚刚的历史日期
     *
     * @param time 时
     * @return {@link String}
     */
    public static String getHistoryDate(long time) {
        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        long currentTime = System.currentTimeMillis();
            Date currentDate = new Date(currentTime);
        String nowDate = formatYMD.format(currentDate);
            Date yesterdayDate = new Date(time);
        String yesterday = formatYMD.format(yesterdayDate);
        // Only the same calendar day gets 今天. Other days show month and day, and the year is added
        // when it differs from now.
        int day = Integer.parseInt(nowDate) - Integer.parseInt(yesterday);
        if (day == 0) {
            return "今天";
        } else {
            if (timeToYear(time) == timeToYear(currentTime)) {
                return stringToDate(time, "MM月dd日");
            } else {
                return stringToDate(time, "yyyy年MM月dd日");
            }
        }
    }

    /**
     * 获取当前 时间戳，会自动舍弃时分秒
     *
     * @return long
     */
    public static long getDateStamp() {
        Date date = new Date();//获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateStr = sdf.format(date);
        Date mydate = null;
        try {
            // Formatting and then parsing drops the time of day, giving local midnight in
            // milliseconds. The method returns -1 only if the parse fails.
            mydate = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (mydate == null) {
            return -1;
        } else {
            return mydate.getTime();
        }
    }

    /**
     * 获取时间描述
     *
     * @param timestamp 时间戳
     * @return {@link String}
     */
    public static String getDescriptionTimeFromTimestamp(long timestamp) {
        long currentTime = System.currentTimeMillis();
        // Thresholds are strict: 60 s gives 刚刚, 61 s gives 1分钟前, and 90000 s gives 1天前. A future
        // timestamp gives a negative gap and also 刚刚.
        long timeGap = (currentTime - timestamp) / 1000;// 与现在时间相差秒数
        LogUtils.loge("timeGap: " + timeGap);
        String timeStr;
        if (timeGap > YEAR) {
            timeStr = timeGap / YEAR + "年前";
        } else if (timeGap > MONTH) {
            timeStr = timeGap / MONTH + "个月前";
        } else if (timeGap > DAY) {// 1天以上
            timeStr = timeGap / DAY + "天前";
        } else if (timeGap > HOUR) {// 1小时-24小时
            timeStr = timeGap / HOUR + "小时前";
        } else if (timeGap > MINUTE) {// 1分钟-59分钟
            timeStr = timeGap / MINUTE + "分钟前";
        } else {// 1秒钟-59秒钟
            timeStr = "刚刚";
        }
        return timeStr;
    }

}
