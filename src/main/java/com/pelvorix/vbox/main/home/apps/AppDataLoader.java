/*
 * Each public load wraps a Callable in TaskRunner's deferred manager and returns its promise,
 * while the static helpers do the blocking PackageManager and LibAppPluginOps work. loadSortedApps
 * builds the clone tiles, ordered by the comparator, and loadCachedApps keeps them in cachedApps
 * until clearCache. install and isSummaryEnabled call the runtime directly on the caller's thread.
 * Device packages become ApkData through toApkData, and apk files on disk through loadApkInfo,
 * which marks them as not installed.
 */
package com.pelvorix.vbox.main.home.apps;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bellevo.ui.inf.LibAppPluginOps;
import com.pelvorix.vbox.main.abs.ui.TaskRunner;
import com.pelvorix.vbox.main.db.RecentAppStore;
import com.pelvorix.vbox.main.home.models.ApkData;
import com.pelvorix.vbox.main.home.models.ApkDataLite;
import com.pelvorix.vbox.main.home.models.AppModel;
import com.pelvorix.vbox.main.home.models.ShortcutModel;
import com.pelvorix.vbox.main.util.AppPrefs;
import com.pelvorix.vbox.parcel.EsInstallResult;
import com.pelvorix.vbox.parcel.EsInstalledApkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jdeferred.Promise;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

/**
 * Loads the device's apps for the app picker and the runtime's clones, each off the main thread
 * (results arrive on it). The clone tiles are kept until clearCache.
 */
public class AppDataLoader implements AppRepository {

    private final Context context;
    /**
     * Null until the first loadCachedApps call and again after clearCache; meanwhile every caller
     * gets this same list, so changes one caller makes to its tiles are seen by the next.
     */
    private List<AppModel> cachedApps;

    public AppDataLoader(Context context) {
        // The application context is kept, so the repository never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Results in order: device packages, the "freq" and "other" recommended packages, user apps.
     */
    @Override
    public Promise<MultipleResults, OneReject, MasterProgress> loadAllApps(final Context context) {
        // The last callable keeps only packages without FLAG_SYSTEM; the two packageMap callables
        // read the "freq" and "other" entries from RecentAppStore.
        return TaskRunner.getDeferredManager().when(ContextCallable.create(context), packageMap(context, "freq"), packageMap(context, "other"),
                new Callable<List<PackageInfo>>() {
                    @Override
                    public List<PackageInfo> call() {
                        return devicePackages(context, false);
                    }
                });
    }

    @Override
    public Promise<List<AppModel>, Throwable, Void> loadApkSummaries() {
        return TaskRunner.getDeferredManager().when(CachedAppsCallable.create(this));
    }

    @Override
    public Promise<List<PackageInfo>, Throwable, Void> loadInstalledPackages(Context context) {
        return TaskRunner.getDeferredManager().when(ContextCallable.create(context));
    }

    @Override
    public Promise<List<ApkData>, Throwable, Void> loadApkFiles(final Context context, final File rootDirectory) {
        return TaskRunner.getDeferredManager().when(new Callable<List<ApkData>>() {
            @Override
            public List<ApkData> call() {
                List<ApkData> apks = new ArrayList<>();
                // listFiles gives null when the folder is missing or unreadable, and the loop then
                // returns an empty list. Only names ending in ".apk" (case sensitive) are parsed,
                // and a file that fails to parse gives null and is skipped.
                File[] files = rootDirectory.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    ApkData apk = files[i].getName().endsWith(".apk") ? loadApkInfo(AppDataLoader.this, context, files[i]) : null;
                    if (apk != null) {
                        apks.add(apk);
                    }
                }
                return apks;
            }
        });
    }

    /**
     * Resolves to null for a package that is gone or that the picker does not list.
     */
    @Override
    public Promise<ApkData, Throwable, Void> getApkData(String packageName) {
        return TaskRunner.getDeferredManager().when(PackageNameCallable.create(this, packageName));
    }

    /**
     * Clones the apk in the remembered install mode.
     */
    @Override
    public EsInstallResult install(ApkDataLite apk) {
        // The mode comes from the AppPrefs key "installMode", 32 when it is unset; the install
        // runs on the caller's thread.
        return LibAppPluginOps.installPackage(apk.path, AppPrefs.getInstance().getInt("installMode", 32));
    }

    @Override
    public boolean isSummaryEnabled(AppModel apkSummary, int userId) {
        return LibAppPluginOps.isAppInstalledAsUser(userId, apkSummary.getPackageName());
    }

    @Override
    public Promise<List<PackageInfo>, Throwable, Void> loadSystemPackages(Context context) {
        return TaskRunner.getDeferredManager().when(ContextLoadCallable.create(context));
    }

    @Override
    public void clearCache() {
        // The next loadCachedApps builds the tiles again from the runtime.
        cachedApps = null;
    }

    /**
     * The host itself and the packages the runtime ignores (no launcher entry, system apps
     * outside the Google services family) are not offered.
     */
    public static boolean shouldExclude(PackageInfo info) {
        return LibAppPluginOps.isIgnorePkg(info.packageName);
    }

    public static List<ApkData> toApkDataList(Activity activity, List<PackageInfo> packages, boolean fastOpen) {
        List<ApkData> list = new ArrayList<>();
        for (PackageInfo info : packages) {
            ApkData data = toApkData(activity.getPackageManager(), info);
            // Every entry of one call gets the same fastOpen value.
            data.fastOpen = fastOpen;
            list.add(data);
        }
        return list;
    }

    private static ApkData toApkData(PackageManager pm, PackageInfo info) {
        ApkData data = new ApkData();
        data.packageName = info.packageName;
        data.path = info.applicationInfo.sourceDir;
        // Device packages count as installed; loadApkInfo sets this back to false for archive
        // files.
        data.installed = true;
        data.icon = info.applicationInfo.loadIcon(pm);
        data.label = info.applicationInfo.loadLabel(pm);
        return data;
    }

    /**
     * Every package of the device (a list the caller may change).
     */
    static List<PackageInfo> getInstalledPackages(Context context) {
        return new ArrayList<>(context.getPackageManager().getInstalledPackages(0));
    }

    static List<PackageInfo> getSystemPackages(Context context) {
        return devicePackages(context, true);
    }

    private static List<PackageInfo> devicePackages(Context context, boolean system) {
        List<PackageInfo> list = new ArrayList<>();
        for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
            // Packages without applicationInfo are skipped in both modes; system true keeps
            // FLAG_SYSTEM packages, false keeps all others.
            if (p.applicationInfo != null && ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) == system) {
                list.add(p);
            }
        }
        return list;
    }

    private static Callable<Map<String, String>> packageMap(final Context context, final String type) {
        return new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                return RecentAppStore.getPackagesByType(context, type);
            }
        };
    }

    /**
     * An apk file that is not an app gives null.
     */
    static ApkData loadApkInfo(AppDataLoader repo, Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        // The paths are pointed at the archive so that toApkData copies it into data.path and
        // loads the icon and label from this file.
        info.applicationInfo.sourceDir = file.getPath();
        info.applicationInfo.publicSourceDir = file.getPath();
        ApkData data = toApkData(pm, info);
        data.installed = false;
        return data;
    }

    static ApkData getApkData(AppDataLoader repo, String packageName) {
        PackageManager pm = repo.context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            // An excluded package and a missing one both give null.
            return shouldExclude(info) ? null : toApkData(pm, info);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    static List<EsInstalledApkInfo> loadInstalledApps(AppDataLoader repo) {
        // Copied so that sorting in loadSortedApps leaves the runtime's list unchanged.
        return new ArrayList<>(LibAppPluginOps.getInstalledApps(0));
    }

    /**
     * The clones as home tiles, by label; a clone whose device app is gone is left out.
     */
    static List<AppModel> loadSortedApps(AppDataLoader repo) {
        List<EsInstalledApkInfo> clones = loadInstalledApps(repo);
        // Sorting comes before the icons load, so tiles keep the comparator's order even when a
        // clone is dropped below.
        Collections.sort(clones, InstalledAppComparator.get());
        PackageManager pm = repo.context.getPackageManager();
        List<AppModel> apps = new ArrayList<>();
        for (EsInstalledApkInfo clone : clones) {
            try {
                // The icon comes from the device's copy of the package; the label and flags come
                // from the clone's record.
                apps.add(new ShortcutModel(clone.packageName, clone.label, pm.getApplicationInfo(clone.packageName, 0).loadIcon(pm), clone.flags));
            } catch (PackageManager.NameNotFoundException e) {
                // not on the device any more
            }
        }
        return apps;
    }

    static List<AppModel> loadCachedApps(AppDataLoader repo) {
        // Only the first call after creation or clearCache builds the list; later calls return the
        // same object.
        if (repo.cachedApps == null) {
            repo.cachedApps = loadSortedApps(repo);
        }
        return repo.cachedApps;
    }

    static int compareInstalledApps(EsInstalledApkInfo a, EsInstalledApkInfo b) {
        // String.valueOf turns a null label into "null", so it sorts as that text instead of
        // throwing; case is ignored, so "apple" comes before "Banana".
        return String.valueOf(a.label).compareToIgnoreCase(String.valueOf(b.label));
    }
}
