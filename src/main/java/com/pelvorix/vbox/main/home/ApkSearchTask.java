/*
 * Filters installed packages by a case-insensitive substring of their visible label and wraps each
 * match as an ApkData entry for the search view.
 */
package com.pelvorix.vbox.main.home;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.pelvorix.vbox.main.home.models.ApkData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class ApkSearchTask implements Callable {

    private final ApkSearchPresenterImpl presenter;
    private final String query;

    private ApkSearchTask(final ApkSearchPresenterImpl presenter, final String query) {
        this.presenter = presenter;
        this.query = query;
    }

    public static Callable create(final ApkSearchPresenterImpl presenter, final String query) {
        return new ApkSearchTask(presenter, query);
    }

    @Override
    public Object call() throws Exception {
        // Stays null when there are no installed packages or the query is empty, so the view gets
        // null rather than an empty list; a non-empty query with no matches yields an empty list.
        List<ApkData> results = null;
        if (this.presenter.installedPackages != null && !TextUtils.isEmpty(this.query)) {
            results = new ArrayList<ApkData>();
            for (PackageInfo packageInfo : this.presenter.installedPackages) {
                CharSequence appName = packageInfo.applicationInfo.loadLabel(this.presenter.activity.getPackageManager());
                // Both sides are upper-cased, so the query "cam" matches the label "Camera"
                // because "CAMERA" contains "CAM".
                if (appName.toString().toUpperCase().contains(this.query.toUpperCase())) {
                    ApkData apkData = new ApkData();
                    apkData.packageName = packageInfo.packageName;
                    apkData.path = packageInfo.applicationInfo.sourceDir;
                    apkData.installed = true;
                    // The icon is loaded only for matches, while the label already loaded for the
                    // test is reused.
                    apkData.icon = packageInfo.applicationInfo.loadIcon(this.presenter.activity.getPackageManager());
                    apkData.label = appName;
                    results.add(apkData);
                }
            }
        }

        return results;
    }
}
