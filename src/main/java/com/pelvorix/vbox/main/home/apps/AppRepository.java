/*
 * Contract for loading app data through jdeferred promises: installed and system packages, APK
 * files under a root directory, per-package ApkData and summaries, plus install, a per-user
 * enablement check and cache clearing.
 */
package com.pelvorix.vbox.main.home.apps;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.pelvorix.vbox.main.home.models.ApkData;
import com.pelvorix.vbox.main.home.models.ApkDataLite;
import com.pelvorix.vbox.main.home.models.AppModel;
import com.pelvorix.vbox.parcel.EsInstallResult;

import java.io.File;
import java.util.List;

import org.jdeferred.Promise;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

public interface AppRepository {

    /**
     * This method returns a combined jdeferred promise. It resolves with one result per joined
     * task and rejects with the first failure, reported as OneReject.
     */
    Promise<MultipleResults,OneReject,MasterProgress> loadAllApps(final Context context);

    Promise<List<AppModel>,Throwable,Void> loadApkSummaries();

    Promise<List<PackageInfo>,Throwable,Void> loadInstalledPackages(Context context);

    Promise<List<ApkData>,Throwable,Void> loadApkFiles(Context context, File rootDirectory);

    Promise<ApkData,Throwable,Void> getApkData(String packageName);

    /**
     * Unlike the loaders, install returns its EsInstallResult directly rather than through a
     * promise.
     */
    EsInstallResult install(ApkDataLite apk);

    boolean isSummaryEnabled(AppModel apkSummary, int userId);

    Promise<List<PackageInfo>,Throwable,Void> loadSystemPackages(Context context);

    void clearCache();

}
