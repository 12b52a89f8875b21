package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the AppsFlyer install-referrer receiver (not served here): keeps each referrer it is handed. */
public class MultipleInstallBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "appsflyer";
    private static final List<String> REFERRERS = new ArrayList<String>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            Log.i(TAG, "no referrer in " + intent);
            return;
        }
        synchronized (REFERRERS) {
            REFERRERS.add(referrer);
        }
        Log.i(TAG, "install referrer: " + referrer);
    }

    public static List<String> getReferrers() {
        synchronized (REFERRERS) {
            return Collections.unmodifiableList(new ArrayList<String>(REFERRERS));
        }
    }
}
