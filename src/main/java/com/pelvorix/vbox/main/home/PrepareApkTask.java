/*
 * Runnable that carries a loader and an app to RecommendLoader.prepareApk, so that preparation can
 * be handed to whatever executes it.
 */
package com.pelvorix.vbox.main.home;

import com.pelvorix.vbox.main.home.models.AppModel;

final class PrepareApkTask implements Runnable {
    private final AppModel app;
    private final RecommendLoader presenter;

    private PrepareApkTask(RecommendLoader presenter, AppModel app) {
        this.presenter = presenter;
        this.app = app;
    }

    public static Runnable create(RecommendLoader presenter, AppModel app) {
        return new PrepareApkTask(presenter, app);
    }

    @Override
    public void run() {
        RecommendLoader.prepareApk(presenter, app);
    }
}
