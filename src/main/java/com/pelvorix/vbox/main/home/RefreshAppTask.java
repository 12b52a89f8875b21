package com.pelvorix.vbox.main.home;

import com.pelvorix.vbox.main.home.models.AppModel;

final class RefreshAppTask implements Runnable {
    private final AppModel app;
    private final RecommendLoader presenter;

    private RefreshAppTask(RecommendLoader presenter, AppModel app) {
        this.presenter = presenter;
        this.app = app;
    }

    public static Runnable create(RecommendLoader presenter, AppModel app) {
        return new RefreshAppTask(presenter, app);
    }

    @Override
    public void run() {
        RecommendLoader.prepareApk(presenter, app);
    }
}
