/*
 * Adapts a jdeferred promise that resolves with no value: on success it hands the captured app to
 * RecommendLoader.onAppPrepared, so the loader learns which app finished preparing.
 */
package com.pelvorix.vbox.main.home;

import com.pelvorix.vbox.main.home.models.AppModel;

import org.jdeferred.DoneCallback;

final class AppPreparedCallback implements DoneCallback {
    private final AppModel app;
    private final RecommendLoader presenter;

    private AppPreparedCallback(RecommendLoader presenter, AppModel app) {
        this.presenter = presenter;
        this.app = app;
    }

    public static DoneCallback create(RecommendLoader presenter, AppModel app) {
        return new AppPreparedCallback(presenter, app);
    }

    @Override
    public void onDone(Object result) {
        // A non-null result that is not a Void fails this cast, so the promise has to resolve with
        // null.
        RecommendLoader.onAppPrepared(presenter, app, (Void) result);
    }
}
