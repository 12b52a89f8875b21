package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Crashlytics kit (not served here): keeps the crash keys it is set. */
public class Crashlytics extends Kit {
    private static final String TAG = "crashlytics";
    private static final Map<String, String> KEYS = new HashMap<String, String>();

    public static void setString(String key, String value) {
        synchronized (KEYS) {
            KEYS.put(key, value);
        }
        Log.i(TAG, key + "=" + value);
    }

    public static Map<String, String> getStrings() {
        synchronized (KEYS) {
            return Collections.unmodifiableMap(new HashMap<String, String>(KEYS));
        }
    }
}
