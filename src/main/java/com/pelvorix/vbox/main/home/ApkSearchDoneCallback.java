/*
 * Hands a finished app search result from the deferred task to the presenter's view.
 */
package com.pelvorix.vbox.main.home;

import java.util.List;

import org.jdeferred.DoneCallback;

final class ApkSearchDoneCallback implements DoneCallback {

    private final ApkSearchPresenterImpl presenter;

    private ApkSearchDoneCallback(final ApkSearchPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static DoneCallback create(final ApkSearchPresenterImpl presenter) {
        return new ApkSearchDoneCallback(presenter);
    }

    @Override
    public void onDone(final Object result) {
        // The raw cast relies on ApkSearchTask returning a List of ApkData or null; a null result
        // is passed to showResults as it is.
        this.presenter.view.showResults((List) result);
    }
}
