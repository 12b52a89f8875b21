/*
 * Forwards a per-user package-info lookup to the engine's package manager and returns its result
 * unchanged.
 */
package com.bellevo.ui.inf;

import android.content.pm.PackageInfo;

import com.pelvorix.vbox.client.manager.EsPackageManager;

public class LibPackageManager {
    public static PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        return EsPackageManager.get().getPackageInfo(packageName, flags, userId);
    }
}
