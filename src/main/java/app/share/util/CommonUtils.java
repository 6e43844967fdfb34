/*
 * Holds app-wide helpers: a set of shared date formatters, a money formatter that keeps any unit
 * text, a lookup that turns a dimension resource into pixels through the application context, and
 * a WeChat client check. All three share methods in WechatShareHelper call that check before they
 * share.
 */
package app.share.util;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App 工具类都写在这里.
 *
 */
public class CommonUtils {
    /**
     * Each formatter is one static SimpleDateFormat shared by all callers. SimpleDateFormat keeps
     * mutable state, so using one from several threads at once needs outside synchronization. The
     * locale is read once when the class loads, so later locale changes do not reach these
     * formats.
     */
    public static final DateFormat yearFormat = new SimpleDateFormat("yyyy年", Locale.getDefault());
    public static final DateFormat monthFormat = new SimpleDateFormat("M月", Locale.getDefault());
    public static final DateFormat monthDayFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    public static final DateFormat yearMonthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    public static final DateFormat dateWeekFormat = new SimpleDateFormat("yyyy-MM-dd   EEE",Locale.getDefault());
    public static final DateFormat dateChineseFormat = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
    public static final DateFormat dateDayWeekFormat = new SimpleDateFormat("EE",Locale.getDefault());
    public static final DateFormat HHmmYFormat = new SimpleDateFormat("HH:mm",Locale.getDefault());
    public static final DateFormat yesterdayFormat = new SimpleDateFormat("昨天 HH:mm",Locale.getDefault());
    public static final DateFormat weekdayTimeFormat = new SimpleDateFormat("EEE HH:mm",Locale.getDefault());
    public static final DateFormat allFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",Locale.getDefault());
    public static final DateFormat FullYearFormat = new SimpleDateFormat("yyyy.MM.dd",Locale.getDefault());
    public static final DateFormat yearMoreFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final DateFormat fullAllFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final DateFormat yearsMoreFormat = new SimpleDateFormat("yyyy.MM", Locale.getDefault());
    public static final DateFormat yearMonthMinuFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    public static final DateFormat fullYearFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    public static final DateFormat fullSecond = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final DateFormat fullGareFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    public static final DateFormat timesFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
    public static final DateFormat monthYearsFormat = new SimpleDateFormat("M.d", Locale.getDefault());
    public static final DateFormat timesYearFormat = new SimpleDateFormat("MM.dd", Locale.getDefault());
    public static final DateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    public static final DateFormat simpDateformat = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());

    /** 将金额格式化为两位小数并保留单位，零值显示为0 */
    public static String formatMoney(String source) {
        // Digits and dots form the number, and every other character becomes the unit, wherever it
        // sits. Example: "¥12.5元" gives number "12.5" and unit "¥元", so the result is "12.50¥元".
        // Input with no digits, or with two dots such as "1.2.3", makes parseDouble throw
        // NumberFormatException.
        String number = source.replaceAll("[^0-9.]", "");
        String unit = source.replaceAll("[0-9.]", "");
        double value = Double.parseDouble(number);
        DecimalFormat format = new DecimalFormat("0.00");
        String formatted = format.format(value);
        // Any value that rounds to zero at two decimals, such as 0.004, is shown as "0" followed
        // by the unit.
        if (formatted.equals("0.00")) {
            formatted = "0";
        }
        return formatted + unit;
    }

    /**
     * dimension is a dimension resource ID, not a dp value. The size is converted to pixels and
     * returned as an int.
     */
    public static int dimenToPixel(int dimension) {
        return Utils.getApp().getResources().getDimensionPixelSize(dimension);
    }

    /**
     * The check is asynchronous: ShareSDK passes a Boolean to the callback saying whether the
     * WeChat client is valid.
     */
    public static void checkWechatInstalled(Activity context, ShareSDKCallback callback) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.isClientValid(callback);
    }
}
