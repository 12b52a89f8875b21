package com.appsflyer;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the AppsFlyer properties singleton (not served here): keeps each property it is set. */
public class n {
    private static final String TAG = "appsflyer";
    private static final n INSTANCE = new n();

    private final Map<String, Boolean> mProperties = new HashMap<String, Boolean>();

    public static n a() {
        return INSTANCE;
    }

    public synchronized void a(String key, boolean value) {
        mProperties.put(key, value);
        Log.i(TAG, "property " + key + "=" + value);
    }

    public synchronized Boolean getBoolean(String key) {
        return mProperties.get(key);
    }
}
