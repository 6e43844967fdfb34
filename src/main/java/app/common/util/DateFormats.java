/*
 * Holds shared SimpleDateFormat instances for common date and time patterns, two static helpers
 * that format with them, and lookup tables for Chinese zodiac animals and Western constellation
 * names. Each formatter except blankFormat takes the default locale once, when the class loads, so
 * later locale changes do not reach them.
 */
package app.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormats {

    public final static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String formatDateTime(Date date) {
        return format(date, dateTimeFormat);
    }

    public static String format(Date date, DateFormat dateFormat) {
        return dateFormat.format(date);
    }

    /**
     * M and d are unpadded, so early months and days print as one digit; two spaces separate the
     * date from the time.
     */
    public final static DateFormat chineseDateHourMinute = new SimpleDateFormat("yyyy年M月d日  HH:mm",
            Locale.getDefault());

    public final static DateFormat dateHourMinute = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.getDefault());

    public final static DateFormat chineseTimeFormat = new SimpleDateFormat("HH点mm分",
            Locale.getDefault());

    /**
     * EEEE prints the full weekday name in the default locale, so it comes out in Chinese only on
     * a Chinese locale.
     */
    public final static DateFormat chineseDateWeekday = new SimpleDateFormat("yyyy年MM月dd日 EEEE",
            Locale.getDefault());

    public final static DateFormat spacedTime = new SimpleDateFormat("HH : mm",
            Locale.getDefault());

    public final static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());

    public final static DateFormat chineseYearMonth = new SimpleDateFormat("yyyy年MM月",
            Locale.getDefault());

    public final static DateFormat chineseDate = new SimpleDateFormat("yyyy年MM月dd日",
            Locale.getDefault());

    public final static DateFormat timeHourMinute = new SimpleDateFormat("HH:mm",
            Locale.getDefault());

    public final static DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss",
            Locale.getDefault());

    public final static DateFormat chineseMonthDay = new SimpleDateFormat("M月d日",
            Locale.getDefault());

    public final static DateFormat monthDay = new SimpleDateFormat("MM-dd",
            Locale.getDefault());

    public final static DateFormat weekdayShort = new SimpleDateFormat("EEE",
            Locale.getDefault());

    public final static DateFormat chineseDateShort = new SimpleDateFormat("yyyy年M月d日",
            Locale.getDefault());

    public final static SimpleDateFormat blankFormat = new SimpleDateFormat("");

    /**
     * Index 0 is 猴 because a year divisible by 12 is a monkey year, so year % 12 picks the animal.
     */
    public final static String[] chineseZodiacs = {"猴", "鸡", "狗", "猪", "鼠", "牛",
            "虎", "兔", "龙", "蛇", "马", "羊"};

    /**
     * Read with constellationEndDays: for month index m, a day below constellationEndDays[m] falls
     * in constellations[m - 1] (index 11 for January), otherwise in constellations[m]; June 21
     * gives 21 < 22, so 双子座, and June 22 gives 巨蟹座.
     */
    public final static String[] constellations = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};

    /**
     * First day of each month (index 0 = January) on which constellations[index] begins; e.g.
     * January 19 is still 魔羯座 and January 20 is 水瓶座, April 20 starts 金牛座.
     */
    public final static int[] constellationEndDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

}
