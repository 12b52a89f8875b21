package com.appsflyer;

import android.util.Log;

/** Stand-in for the AppsFlyer client singleton (not served here): logs its debug switch and the user id it is given. */
public class m {
    private static final String TAG = "appsflyer";
    private static final m INSTANCE = new m();

    public static m c() {
        return INSTANCE;
    }

    public void a(boolean debug) {
        Log.i(TAG, "debug=" + debug);
    }

    public void g(String userId) {
        Log.i(TAG, "user id: " + userId);
    }
}
