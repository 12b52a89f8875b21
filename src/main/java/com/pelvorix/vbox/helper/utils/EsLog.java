/*
 * Each helper checks the public static OPEN_LOG flag on every call, so setting it to false from
 * anywhere silences later messages at once.
 */
package com.pelvorix.vbox.helper.utils;

import android.util.Log;

/**
 * Log wrapper: writes to logcat only while OPEN_LOG is on.
 */
public class EsLog {

    public static boolean OPEN_LOG = true;

    public static void d(String tag, String msg) {
        if (OPEN_LOG) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (OPEN_LOG) {
            // The format runs only while logging is on, so a bad format string throws only then.
            Log.d(tag, String.format(format, args));
        }
    }

    public static void i(String tag, String msg) {
        if (OPEN_LOG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (OPEN_LOG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
