package com.baidu.mobula.reportsdk;

import android.util.Log;

/** Stand-in for the mobula report SDK's logger (not served here): logs only while its debug switch is on. */
public class c {
    private static volatile boolean sDebug = true;

    public static void c(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }

    public static void a(boolean debug) {
        sDebug = debug;
        Log.i("mobula", "debug=" + debug);
    }
}
