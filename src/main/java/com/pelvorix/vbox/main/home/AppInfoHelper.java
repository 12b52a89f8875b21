/*
 * Gathers app details from several sources: a package white list kept in shared preferences,
 * labels and icons from the package manager, and running processes or installed apps from the
 * client managers. getRunningAppMap merges running processes into one entry per package and marks
 * each entry against the white list. The other list builders combine the same lookups, where an
 * unknown package falls back to its package name as label and to a null icon.
 */
package com.pelvorix.vbox.main.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.pelvorix.vbox.client.core.InstalledApkManager;
import com.pelvorix.vbox.client.process.ProcessManager;
import com.pelvorix.vbox.main.home.models.AppProcessInfo;
import com.pelvorix.vbox.main.util.AppPrefs;
import com.pelvorix.vbox.parcel.ESProcessInfo;
import com.pelvorix.vbox.parcel.EsInstalledApkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppInfoHelper {
    public static AppInfoHelper instance;

    public static AppInfoHelper getInstance() {
        // Each call builds a new helper and stores it in instance; the helper has no fields, so
        // every instance behaves the same.
        instance = new AppInfoHelper();
        return instance;
    }

    public static List<String> getWhiteList() {
        List<String> list = new ArrayList<String>();
        SharedPreferences sp = AppPrefs.getPreferences();
        // The list is stored as a count plus one string key per index, and a missing item key adds
        // a null entry; a size of 2 reads process_pkg_name_item_0 and process_pkg_name_item_1.
        int proc_size = sp.getInt("white_list_proc_size", 0);
        for (int i = 0; i < proc_size; i++) {
            list.add(sp.getString("process_pkg_name_item_" + i, null));
        }
        return list;
    }

    public static void setWhiteList(List<String> list) {
        SharedPreferences sp = AppPrefs.getPreferences();
        SharedPreferences.Editor edit = sp.edit();
        // Only indexes below the new size are rewritten; keys left from a longer earlier list stay
        // in storage but are never read, because getWhiteList stops at the stored size.
        edit.putInt("white_list_proc_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            edit.remove("process_pkg_name_item_" + i);
            edit.putString("process_pkg_name_item_" + i, list.get(i));
        }
        edit.commit();
    }

    public static long getAvailableMemory(Context mContext) {
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is the system-wide free memory in bytes as reported by ActivityManager.
        return mi.availMem;
    }

    public static String getAppLabel(Context mContext, String packageName) {
        String label = packageName;
        PackageManager pm = mContext.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // For an unknown package the exception is logged and the package name itself is
            // returned as the label.
            label = info.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return label;
    }

    public static String formatFileSize(long size, Activity activity) {
        return Formatter.formatFileSize(activity, size);
    }

    /**
     * 获取包名对应的图标
     */
    public Drawable getAppIcon(String packName, Context mContext) {
        Drawable icon = null;
        try {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packName, 0);
            icon = info.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays null when the package manager does not know the package.
        return icon;
    }

    /**
     * 获取正在运行的应用进程
     */
    @NonNull
    public static HashMap<String, AppProcessInfo> getRunningAppMap(Context mContext) {
        // Processes are grouped by package name, and a later process of a package already in the
        // map adds its memUsed to that entry; processes of one package using 10 and 20 yield a
        // single entry with memory 30.
        List<ESProcessInfo> procList = ProcessManager.get().getRunningProcesses();
        HashMap<String, AppProcessInfo> hashMap = new HashMap<>();
        for (int i = 0; i < procList.size(); i++) {
            ESProcessInfo item = procList.get(i);
            String appLabel = AppInfoHelper.getInstance().getAppLabel(mContext, item.packageName);
            Drawable appIcon = AppInfoHelper.getInstance().getAppIcon(item.packageName, mContext);
            Long memUsed = item.memUsed;
            if (hashMap.keySet().contains(item.packageName)) {
                AppProcessInfo appProcessInfo = hashMap.get(item.packageName);
                appProcessInfo.memory = appProcessInfo.memory + memUsed;
            } else {
                // The white-list flag is read from preferences once per new package, when its
                // entry is created.
                boolean inWhiteList = AppInfoHelper.getInstance().getWhiteList().contains(item.packageName);
                // A package whose label is empty gets no entry, so its processes add nothing to
                // the map.
                if (!TextUtils.isEmpty(appLabel)) {
                    AppProcessInfo appProcessInfo = new AppProcessInfo(appLabel, memUsed, appIcon, item.packageName, inWhiteList);
                    hashMap.put(item.packageName, appProcessInfo);
                }
            }
        }
        return hashMap;
    }

    @NonNull
    public static List<String> getNonWhiteListAppNames(Activity mContext) {
        // Collects labels, not package names, of running apps outside the white list, in the map's
        // iteration order.
        List<String> nonWhiteListAppNames = new CopyOnWriteArrayList<>();
        HashMap<String, AppProcessInfo> runningAppMap = getRunningAppMap(mContext);
        for (AppProcessInfo appProcessInfo : runningAppMap.values()) {
            if (!appProcessInfo.whiteListed) {
                nonWhiteListAppNames.add(appProcessInfo.name);
            }
        }
        return nonWhiteListAppNames;
    }

    /**
     * 白名单内的app list
     */
    @NonNull
    public static List<AppProcessInfo> getWhiteListApps(Context mContext) {
        List<AppProcessInfo> whiteListApps = new ArrayList<>();
        List<String> whiteList = AppInfoHelper.getInstance().getWhiteList();
        // Each white-listed package becomes an entry built from its label and icon.
        if (whiteList.size() > 0 && whiteList != null) {
            for (String pkgName : whiteList) {
                String appLabel = AppInfoHelper.getInstance().getAppLabel(mContext, pkgName);
                Drawable appIcon = AppInfoHelper.getInstance().getAppIcon(pkgName, mContext);
                AppProcessInfo appProcessInfo = new AppProcessInfo(appLabel, appIcon, pkgName);
                whiteListApps.add(appProcessInfo);
            }
        }
        return whiteListApps;
    }

    /**
     * 未加入白名单的已安装app list
     */
    @NonNull
    public static List<AppProcessInfo> getInstalledApps(Context appContext) {
        // Label and icon are looked up for every installed app, but only packages absent from the
        // white list are added.
        List<EsInstalledApkInfo> list = InstalledApkManager.get().getInstalledApps(0);
        List<AppProcessInfo> installedApps = new ArrayList<>();
        List<String> whiteList = AppInfoHelper.getInstance().getWhiteList();
        if (list.size() > 0 && list != null) {
            for (int i = 0; i < list.size(); i++) {
                EsInstalledApkInfo item = list.get(i);
                String pkgName = item.packageName;
                String appLabel = AppInfoHelper.getInstance().getAppLabel(appContext, pkgName);
                Drawable appIcon = AppInfoHelper.getInstance().getAppIcon(pkgName, appContext);
                if (!whiteList.contains(pkgName)) {
                    AppProcessInfo appProcessInfo = new AppProcessInfo(appLabel, appIcon, pkgName);
                    installedApps.add(appProcessInfo);
                }
            }
        }
        return installedApps;
    }
}
