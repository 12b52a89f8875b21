package com.pelvorix.vbox.client.manager;

import android.content.pm.PackageInfo;

import com.pelvorix.vbox.client.core.InstalledApkManager;

/**
 * Stand-in for the clone runtime's per-user package manager: a clone is the device app's
 * package, so its info is the device's, for users it is cloned for.
 */
public class EsPackageManager {
    private static final EsPackageManager INSTANCE = new EsPackageManager();

    public static EsPackageManager get() {
        return INSTANCE;
    }

    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        InstalledApkManager manager = InstalledApkManager.get();
        if (!manager.isAppInstalledAsUser(userId, packageName)) {
            return null;
        }
        try {
            return manager.getOutsidePackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }
}
