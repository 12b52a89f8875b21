package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/** Stand-in for the Crashlytics kit (not served here): logs the crash keys it is set. */
public class Crashlytics extends Kit {
    private static final String TAG = "crashlytics";

    public static void setString(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }
}
