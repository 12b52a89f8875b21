package com.pelvorix.vbox.parcel;

/**
 * Record of one cloned package: where it came from and the virtual users it is installed for.
 */
public class EsInstalledApkInfo {
    public String packageName;
    public String apkPath;
    public String label;
    public int flags;
    public int versionCode;
    public long installTime;
    public int[] installedUsers = new int[0];

    public int[] getInstalledUsers() {
        return installedUsers;
    }

    public boolean isInstalledFor(int userId) {
        for (int u : installedUsers) {
            if (u == userId) {
                return true;
            }
        }
        return false;
    }
}
