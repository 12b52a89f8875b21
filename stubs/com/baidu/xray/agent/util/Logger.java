package com.baidu.xray.agent.util;

import android.util.Log;

/** Stand-in for the Xray agent's logger (not served here): writes to logcat, tag "Xray". */
public class Logger {
    private static final String TAG = "Xray";
    /** Lowest android.util.Log priority written; XraySDK.setLogcatLevel sets it. */
    public static int level = Log.VERBOSE;

    public static void debug(String msg) {
        if (level <= Log.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (level <= Log.INFO) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (level <= Log.WARN) {
            Log.w(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (level <= Log.ERROR) {
            Log.e(TAG, msg);
        }
    }

    public static void printException(String msg, Throwable t) {
        if (level <= Log.ERROR) {
            Log.e(TAG, msg, t);
        }
    }
}
