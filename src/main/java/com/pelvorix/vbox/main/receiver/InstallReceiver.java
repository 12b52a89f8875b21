/*
 * Hands each received broadcast to a newly created AppsFlyer MultipleInstallBroadcastReceiver,
 * after first making two calls on the object that com.appsflyer.m.c() returns, the second of them
 * passing e.a(context); the intent itself is not inspected here.
 */
package com.pelvorix.vbox.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.MultipleInstallBroadcastReceiver;
import com.appsflyer.m;
import com.dianxinos.a.a.e;

public class InstallReceiver extends BroadcastReceiver {
    private static final String TAG = "InstallReceiver";
    private static final boolean DEBUG = false;
    private static final String INSTALL_REFERRER_ACTION = "com.android.vending.INSTALL_REFERRER";
    private static final String REFERRER_KEY = "referrer";

    public InstallReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        m.c().a(false);
        m.c().g(e.a(context));
        new MultipleInstallBroadcastReceiver().onReceive(context, intent);
    }
}
