/*
 * Compares the last time stored in AppPrefs with the current time. It checks either whether that
 * time falls within an elapsed-millisecond window, or whether it is the same calendar day in the
 * default time zone.
 */
package com.pelvorix.vbox.main.util;

import java.util.Calendar;

/**
 * 每日第一次检测类
 */
public class DailyCheck {

    /**
     * 判断是否在Millis内
     */
    public static boolean isWithinMillis(long millis) {
        long last = AppPrefs.getInstance().getLastTime();
        // A stored time of zero or less counts as no record and gives false. A stored time in the
        // future gives a negative duration, which counts as within the window.
        if (last > 0L) {
            long now = System.currentTimeMillis();
            long duration = now - last;

            if (duration < millis) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否Day内启动过
     */
    public static boolean isSameDayAsLast() {
        long last = AppPrefs.getInstance().getLastTime();
        boolean sameDay = true;
        // Only -1 counts as no record here, and in that case the answer stays true (same day). Any
        // other value is compared by year, month and day.
        if (last != -1) {
            Calendar rightNow = Calendar.getInstance();
            int nowYear = rightNow.get(Calendar.YEAR);
            int nowMonth = rightNow.get(Calendar.MONTH) + 1;
            int nowDay = rightNow.get(Calendar.DAY_OF_MONTH);

            rightNow.setTimeInMillis(last);
            int lastYear = rightNow.get(Calendar.YEAR);
            int lastMonth = rightNow.get(Calendar.MONTH) + 1;
            int lastDay = rightNow.get(Calendar.DAY_OF_MONTH);

            if (nowYear != lastYear || nowMonth != lastMonth || nowDay != lastDay) {
                sameDay = false;
            }
        }
        return sameDay;
    }
}
