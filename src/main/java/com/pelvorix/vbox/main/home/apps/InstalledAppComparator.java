/*
 * Singleton Comparator that casts both arguments to EsInstalledApkInfo and lets
 * AppDataLoader.compareInstalledApps decide the order. Elements of any other type throw
 * ClassCastException.
 */
package com.pelvorix.vbox.main.home.apps;

import com.pelvorix.vbox.parcel.EsInstalledApkInfo;

import java.util.Comparator;

final class InstalledAppComparator implements Comparator {
    private static final InstalledAppComparator INSTANCE = new InstalledAppComparator();

    private InstalledAppComparator() {
    }

    public static Comparator get() {
        return INSTANCE;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return AppDataLoader.compareInstalledApps((EsInstalledApkInfo) o1, (EsInstalledApkInfo) o2);
    }
}
