package com.baidu.xray.agent.info;

import android.content.Context;
import android.net.ConnectivityManager;

import com.baidu.xray.agent.AgentGlobals;

/** Stand-in for the Xray agent's network type (not served here): the active network's type name ("WIFI", "MOBILE", ...), null when offline. */
public class NetworkInfo {

    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AgentGlobals.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        return active == null ? null : active.getTypeName();
    }
}
