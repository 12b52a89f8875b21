package com.pelvorix.vbox.client.hook.gms;

import android.content.pm.PackageInfo;

import com.pelvorix.vbox.client.core.InstalledApkManager;
import com.pelvorix.vbox.parcel.EsInstalledApkInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the clone runtime's Google services support: knows the Google services family,
 * and finds a cloned family package older than the device's copy; an upgrade records the
 * device's version again.
 */
public class GmsSupport {
    private static final List<String> FAMILY = Arrays.asList("com.google.android.gms",
            "com.google.android.gsf", "com.google.android.gsf.login", "com.android.vending");

    public static boolean isGmsFamilyPackage(String packageName) {
        return FAMILY.contains(packageName);
    }

    public static boolean googleServiceNeedUpgrade() {
        InstalledApkManager manager = InstalledApkManager.get();
        for (EsInstalledApkInfo info : manager.getInstalledApps(0)) {
            if (isGmsFamilyPackage(info.packageName)) {
                try {
                    PackageInfo device = manager.getOutsidePackageManager().getPackageInfo(info.packageName, 0);
                    if (device.versionCode > info.versionCode) {
                        return true;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    public static void upgradeGoogleService(int userId) {
        InstalledApkManager manager = InstalledApkManager.get();
        for (EsInstalledApkInfo info : manager.getInstalledApps(0)) {
            if (isGmsFamilyPackage(info.packageName) && info.isInstalledFor(userId)) {
                manager.installPackageAsUser(userId, info.packageName);
            }
        }
    }
}
