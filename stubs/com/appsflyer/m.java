package com.appsflyer;

import android.util.Log;

/** Stand-in for the AppsFlyer client singleton (not served here): keeps its debug switch and the user id it is given. */
public class m {
    private static final String TAG = "appsflyer";
    private static final m INSTANCE = new m();

    private volatile boolean mDebug;
    private volatile String mUserId;

    public static m c() {
        return INSTANCE;
    }

    public void a(boolean debug) {
        mDebug = debug;
        Log.i(TAG, "debug=" + debug);
    }

    public void g(String userId) {
        mUserId = userId;
        Log.i(TAG, "user id: " + userId);
    }

    public boolean isDebug() {
        return mDebug;
    }

    public String getUserId() {
        return mUserId;
    }
}
