package com.pelvorix.vbox.server.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvorix.vbox.client.core.InstalledApkManager;
import com.pelvorix.vbox.parcel.EsInstalledApkInfo;

/**
 * Stand-in for the clone runtime's app-changed receiver: names the broadcasts sent when a clone
 * is added or removed; drops the clones of a device app removed from the device, and checks for
 * a server event when a device app is replaced.
 */
public class AppChangedReceiver extends BroadcastReceiver {
    public static final String ACTION_APPCHANGED_ADD = "com.pelvorix.vbox.action.APPCHANGED_ADD";
    public static final String ACTION_APPCHANGED_REMOVE = "com.pelvorix.vbox.action.APPCHANGED_REMOVE";
    public static final String ACTION_KEY_PKG = "com.pelvorix.vbox.extra.PKG";

    @Override
    public void onReceive(Context context, Intent intent) {
        InstalledApkManager manager = InstalledApkManager.get();
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            manager.checkServerEvent();
        }
        if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) || intent.getData() == null
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String pkg = intent.getData().getSchemeSpecificPart();
        for (EsInstalledApkInfo info : manager.getInstalledApps(0)) {
            if (info.packageName.equals(pkg)) {
                for (int userId : info.getInstalledUsers()) {
                    manager.uninstallPackageAsUser(pkg, userId);
                }
            }
        }
    }
}
