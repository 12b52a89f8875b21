/*
 * Reads the active network's state from ConnectivityManager, and a few screen facts from the
 * system resources. The three connection checks share getActiveNetwork and return false when there
 * is no connectivity service or no active network.
 */
package com.pelvorix.vbox.main.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewConfiguration;

public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // The network must be both connected and of Wi-Fi type. With mobile data alone this gives
        // false, while isMobileConnected gives true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * True on screens with an on-screen navigation bar, where content at the bottom needs room.
     */
    public static boolean needsExtraBottomMargin(Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static int getScreenHeight() {
        // The metrics come from the system Resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service reads as no network instead of throwing.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
