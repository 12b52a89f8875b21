/*
 * Process-wide cache of installed packages and their ApkData, built from
 * LibAppPluginOps.getOutsideRealInstalledApps. The first getInstance call registers a receiver for
 * package added, removed and replaced broadcasts, then loads the list. From then on the receiver
 * keeps installedPackages and apkCache in step by removing or rebuilding entries. ApkData values
 * are held through SoftReference, so a cached package can still read back as null after memory
 * pressure.
 */
package com.pelvorix.vbox.main.home.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.main.ESApplication;
import com.pelvorix.vbox.main.home.models.ApkData;
import com.pelvorix.vbox.parcel.EsInstalledApkInfo;
import com.bellevo.ui.inf.LibAppPluginOps;
import com.bellevo.ui.inf.LibGmsSupport;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InstalledAppCache {
	private static InstalledAppCache instance;
    /**
     * This field is public and mutable. If it is null, both getInstance and getInstalledPackages
     * reload it.
     */
    public static List<PackageInfo> installedPackages;
    /**
     * Maps a package name to its soft-referenced ApkData. The map is created lazily by
     * cacheApkData, so it stays null until the first entry is stored.
     */
    private static Map<String, SoftReference<ApkData>> apkCache;

	private InstalledAppCache() {
	}

	public static InstalledAppCache getInstance() {
		// The outer check also passes when installedPackages is null, so a load that produced null
		// is retried on a later call. The inner instance check still lets the receiver register
		// only once.
		if(instance == null || installedPackages == null) {
			synchronized (InstalledAppCache.class) {
				if(instance == null) {
					instance = new InstalledAppCache();
					IntentFilter filter = new IntentFilter();
					filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
					filter.addAction(Intent.ACTION_PACKAGE_ADDED);
					filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
					filter.addDataScheme("package");
					// The receiver is registered on the application object, so it stays tied to
					// the process rather than to any Activity.
					ESApplication.getInstance().registerReceiver(packageReceiver, filter);
				}
				if(installedPackages == null) {
					// loadInstalledApps calls getInstance for each package it caches. That nested
					// call returns at once, because instance is already set and installedPackages
					// was just assigned.
					loadInstalledApps();
				}
			}
		}
		return instance;
	}

	public List<PackageInfo> getInstalledPackages() {
		// Reloads lazily if the list was cleared. Callers get the shared list itself, which the
		// receiver later edits in place.
		if(installedPackages == null) {
			loadInstalledApps();
		}
		return installedPackages;
	}

	private static void loadInstalledApps() {
		// If this returns null, nothing is cached and the list stays null, so the next getInstance
		// call tries again.
		installedPackages = LibAppPluginOps.getOutsideRealInstalledApps();
            PackageManager pm = ESApplication.getInstance().getPackageManager();
            if (installedPackages != null) {
                for (PackageInfo packageInfo : installedPackages) {
                    // Only packages that buildApkData accepts enter apkCache. The host package,
                    // system apps outside the GMS family and packages with no source path stay in
                    // installedPackages but are not cached.
                    ApkData apkData = buildApkData(packageInfo, pm);
                    if (apkData != null) {
                        InstalledAppCache.getInstance().cacheApkData(apkData);
                    }
                }
            }
	}

	private static ApkData buildApkData(PackageInfo packageInfo, PackageManager pm) {
            if (!LibAppPluginOps.getHostPkg().equals(packageInfo.packageName) && !isSystemApp(packageInfo)) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // Prefers publicSourceDir and falls back to sourceDir when it is null. If both are
                // null, the package is skipped.
                String path = appInfo.publicSourceDir == null ? appInfo.sourceDir : appInfo.publicSourceDir;
                if (path != null) {
                    ApkData data = new ApkData();
                    data.packageName = packageInfo.packageName;
                    data.installed = true;
                    data.path = path;
                    data.icon = appInfo.loadIcon(pm);
                    data.label = appInfo.loadLabel(pm);
                    EsInstalledApkInfo installedApkInfo = LibAppPluginOps.getInstalledAppInfo(packageInfo.packageName, 0);
                    if (installedApkInfo != null) {
                        // userCount is set only when the plugin layer returns info for the
                        // package. Otherwise it keeps ApkData's default.
                        data.userCount = installedApkInfo.getInstalledUsers().length;
                    }
                    return data;
                }
            }
        return null;
        }

    private static boolean isSystemApp(PackageInfo packageInfo) {
        // A package flagged FLAG_SYSTEM counts as a system app unless LibGmsSupport puts it in the
        // GMS family, so GMS-family system packages are still listed.
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            if (!LibGmsSupport.isGmsFamilyPackage(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

	//安装、卸载
	private static void removePackage(String packageName) {
		if(installedPackages != null) {
			// Locks on the list while removing. The loop stops at the first match, so the list is
			// never iterated after it has been changed.
			synchronized(installedPackages) {
				for(PackageInfo info: installedPackages) {
					if(info.packageName.equals(packageName)) {
						installedPackages.remove(info);
						break;
					}
				}
			}
			if(apkCache != null) {
				apkCache.remove(packageName);
			}
		}
	}

	private static void addPackage(String packageName) {
		try {
			// Flags 0 fill only the basic fields and applicationInfo, which is all that
			// buildApkData reads.
			PackageInfo info
					= ESApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
				// If the list has not been loaded yet, only the cache entry is refreshed, and the
				// next load rebuilds the list.
				if (installedPackages != null) {
					for (PackageInfo i : installedPackages) {
						// A package already in the list is taken out and added again, so a REPLACED
						// broadcast refreshes its entry and cached ApkData.
						if (i.packageName.equals(packageName)) {
							installedPackages.remove(i);
							break;
						}
					}
					installedPackages.add(info);
				}
				ApkData data = buildApkData(info, ESApplication.getInstance().getPackageManager());
				// This does not create apkCache. Before the first cacheApkData call, the new
				// ApkData is simply dropped, as is null data for filtered packages.
				if (apkCache != null && data != null) {
					apkCache.put(packageName, new SoftReference<>(data));
				}
		} catch (PackageManager.NameNotFoundException e) {
            // A package that disappears before the lookup lands here, and that broadcast then
            // changes nothing.
            e.printStackTrace();
		}
	}

	private static BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String packageName;
			// Package broadcasts carry a package: URI whose scheme-specific part is the name; for
			// example, package:com.example.app yields com.example.app.
			if(intent == null || intent.getData() == null) {
				return;
			} else {
				packageName = intent.getData().getSchemeSpecificPart();
			}
			// Broadcasts for the host package, or for packages LibAppPluginOps marks as ignored,
			// never change the cache.
			if(LibAppPluginOps.getHostPkg().equals(packageName) || LibAppPluginOps.isIgnorePkg(packageName)) {
				return;
			}
			if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
				removePackage(packageName);
			} else if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				addPackage(packageName);
			} else if(Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
				addPackage(packageName);
			}
		}
	};

	//数据缓存
	public void cacheApkData(ApkData data) {
        // Creates the map on first use. A later entry for the same package replaces the earlier
        // one.
        if (apkCache == null) {
            apkCache = new HashMap<String, SoftReference<ApkData>>();
        }
        apkCache.put(data.packageName, new SoftReference<ApkData>(data));
        // Logs at error level on every put. Reading the entry back here is non-null, because the
        // caller still holds data strongly.
        EsLog.e("put..", " pkg:" + apkCache.get(data.packageName).get().packageName);
	}

    /**
     * Returns null in three cases: the map was never created, the package was never cached, or the
     * collector cleared its soft reference. Callers must handle all three.
     */
    public synchronized ApkData getCachedApk(String packageName) {
        if (apkCache == null) {
            return null;
        }
        SoftReference<ApkData> reference = apkCache.get(packageName);
        return reference != null ? reference.get() : null;
    }
}
