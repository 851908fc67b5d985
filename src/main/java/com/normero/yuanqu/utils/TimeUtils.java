/*
 * Converts between time formats: a "yyyy-MM-dd HH:mm:ss" string into epoch milliseconds, and a
 * millisecond duration into HH:MM:SS text.
 */
package com.normero.yuanqu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtils {

    /**
     * A null or empty string gives 0. Other text is parsed in the device's default time zone, and
     * text that does not match throws a RuntimeException that wraps the ParseException.
     */
    public static long getDate(String time) {

        if (time != null && !time.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                return sdf.parse(time).getTime();
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        } else {
            return 0;
        }

    }

    /// 将毫秒转 00:00:00类型的字符串
    /// <param name="millisecond">毫秒</param>
    public static String checkTime(long milliSecond) {
        // Integer division drops leftover milliseconds: 3,725,999 ms gives 3725 s and "01:02:05".
        // Hours are not wrapped at 24, so 90,000,000 ms gives "25:00:00".
        final long duration = milliSecond / 1000;
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = duration % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
