package com.pelvorix.vbox.main.home;

import com.pelvorix.vbox.main.home.models.ApkData;

import org.jdeferred.DoneCallback;

/**
 * Adds a device app that was installed while the picker is open to its list (key 1000); a
 * package the picker does not list comes as null and is skipped.
 */
final class PackageAddedCallback implements DoneCallback<ApkData> {

    private final AppListPresenter presenter;

    private PackageAddedCallback(AppListPresenter presenter) {
        this.presenter = presenter;
    }

    static DoneCallback<ApkData> create(AppListPresenter presenter) {
        return new PackageAddedCallback(presenter);
    }

    @Override
    public void onDone(ApkData result) {
        if (result != null) {
            presenter.view.onItemUpdated(1000, result);
        }
    }
}
