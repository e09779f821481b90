/*
 * Static helpers that convert epoch seconds and date strings to and from display text, using the
 * device's default time zone. Each method builds its own SimpleDateFormat, so calls share no
 * state. Most failures are caught and turned into a fallback value: "--", "", false or the current
 * time.
 */
package com.drarifen.xggplatform.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeTools {

    /**
     * 获取年份
     */
    public static String getYear(int seconds) {
        try {
            // The 1000L makes the multiplication long, so that 1,600,000,000 seconds does not
            // overflow int.
            Date date = new Date(seconds * 1000L);//秒
            Date now = new Date();
            // This is a difference of calendar years, not of full elapsed years: a date in
            // December of last year gives 1.
            return String.valueOf(now.getYear() - date.getYear());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "--";
    }

    /**
     * 获取日期
     **/
    public static String getYearDate(int seconds) {
        // The pattern ends with a space, so the result carries a trailing space.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
        try {
            return simpleDateFormat.format(new Date(seconds * 1000L));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "--";
    }


    /**
     * 格式化时间
     */
    public static String getToDateTime(String data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // Parsing and then formatting normalizes the input to "yyyy-MM-dd HH:mm"; any seconds
            // are dropped.
            Date date = simpleDateFormat.parse(data);
            return simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getTime(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = simpleDateFormat.parse(data);
            // Gives epoch seconds at local midnight of that day; on a parse failure the current
            // time in seconds is returned instead.
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("DateTimeTools", "getTime: " + e.toString());
        }
        return String.valueOf(new Date(System.currentTimeMillis()).getTime() / 1000);
    }

    /**
     * 获取时间
     */
    public static String getNowDateTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(new Date());
    }


    public static Boolean isOerdue(int curr) {
        try {
            Date start = new Date(curr * 1000L);//秒
            Date now = new Date();
            // True when the timestamp is now or later.
            return start.getTime() - now.getTime() >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getTimeNow(String strInput) {
        if (TextUtils.isEmpty(strInput)) return "";
        Log.e("TT", strInput);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(strInput);
            Date nowDate = new Date();
            long elapsed = nowDate.getTime() - date.getTime();
            Log.e("DateTimeTools", "getTimeNow: date = " + date.getTime());
            Log.e("DateTimeTools", "getTimeNow: nowDate = " + nowDate.getTime());
            Log.e("DateTimeTools", "getTimeNow: l " + elapsed);
            int s = (int) (elapsed / 1000);
            int m = s / 60;
            int h = m / 60;
            int d = h / 24;
            // Example: 4000 s elapsed gives m = 66 and h = 1, so "1小时前". Elapsed times of 0 s or
            // less fall to the final branch, and 11 to 59 s yield an empty string.
            if (s > 0 && s <= 10) {
                return "刚刚";
            } else if (s > 10 && s < 60) {
                return "";
            } else if (s >= 60 && s < 3600) {
                return m + "分钟前";
            } else if (s >= 3600 && s < 60 * 60 * 24) {
                return h + "小时前";
            } else {
                // 超过一天显示 MM-dd
                return strInput.substring(5, 10);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
