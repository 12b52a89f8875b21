package com.appsflyer;

import android.util.Log;

/** Stand-in for the AppsFlyer properties singleton (not served here): logs each property it is set. */
public class n {
    private static final String TAG = "appsflyer";
    private static final n INSTANCE = new n();

    public static n a() {
        return INSTANCE;
    }

    public void a(String key, boolean value) {
        Log.i(TAG, "property " + key + "=" + value);
    }
}
