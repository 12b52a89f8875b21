/*
 * Keeps a last-trigger time per event key, as a long in the private SharedPreferences file
 * Event_DB, and answers whether a given span has passed since then. StatisticsManager.onDailyEvent
 * checks isEventTimeOutDaily and afterwards records the current time with setEventLastTime.
 */
package com.bellevo.ui.statistics;

import android.content.Context;
import android.content.SharedPreferences;

public class StatisticsUtils {

    public static final long DAILY_DURATION = 24 * 60 * 60 * 1000L;

    public static final String EVENT_DB = "Event_DB";

    /**
     * 判断一个事件在一定时间内是否触发过
     */
    public static boolean isEventTimeout(Context context, String key, long duration) {
        long lastTime = getEventLastTime(context, key);
        long current = System.currentTimeMillis();
        // A missing key reads as 0 and always counts as timed out. With DAILY_DURATION 86400000
        // and lastTime 1000, a current time of 86401001 gives true, and 86401000 gives false,
        // because the test is strictly greater.
        return current - lastTime > duration || lastTime == 0;
    }

    /**
     * 获取事件上一次的触发时间
     */
    public static long getEventLastTime(Context context, String key) {
        long lastTime = 0;
        SharedPreferences sp = context.getSharedPreferences(EVENT_DB, Context.MODE_PRIVATE);
        try {
            lastTime = sp.getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback for a value stored as a string, where getLong throws ClassCastException; a
            // non-numeric string leaves lastTime at 0.
            try {
                lastTime = Long.parseLong(sp.getString(key, String.valueOf(0)));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return lastTime;
    }

    /**
     * 设置事件的触发时间
     */
    public static void setEventLastTime(Context context, String key, long time) {
        SharedPreferences sp = context.getSharedPreferences(EVENT_DB, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, time);
        // commit writes synchronously, so the time is stored before the method returns.
        editor.commit();
    }

    public static void setEventLastTime(Context context, String key) {
        long time = System.currentTimeMillis();
        setEventLastTime(context, key, time);
    }


    /**
     * 判断一个事件是否在一天内触发过
     */
    public static boolean isEventTimeOutDaily(Context context, String key) {
        return isEventTimeout(context, key, DAILY_DURATION);
    }

}
