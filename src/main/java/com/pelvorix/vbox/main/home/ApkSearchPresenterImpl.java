/*
 * Runs an app-name search over the installed packages. The view switches to progress,
 * ApkSearchTask filters the packages through TaskRunner's deferred manager, and
 * ApkSearchDoneCallback hands the list back to the same view.
 */
package com.pelvorix.vbox.main.home;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.pelvorix.vbox.main.abs.ui.TaskRunner;

import java.util.List;

public class ApkSearchPresenterImpl implements ApkSearchContract.ApkSearchPresenter {
    Activity activity;
    ApkSearchContract.ApkSearchView view;
    List<PackageInfo> installedPackages;

    public ApkSearchPresenterImpl(Activity activity, ApkSearchContract.ApkSearchView view, List<PackageInfo> installedPackages) {
        this.activity = activity;
        this.view = view;
        // The presenter registers itself with the view during construction, so view must be
        // non-null here.
        this.view.setPresenter(this);
        this.installedPackages = installedPackages;
    }

    @Override
    public void start() {

    }

    @Override
    public void search(final String term) {
        view.showProgress();
        TaskRunner.getDeferredManager()
                .when(ApkSearchTask.create(this, term))
                .done(ApkSearchDoneCallback.create(this));
    }

    @Override
    public void stop() {

    }
}
