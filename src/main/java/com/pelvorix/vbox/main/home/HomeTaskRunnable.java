package com.pelvorix.vbox.main.home;

import java.util.List;

/**
 * Runnable that carries the presenter and both lists, so the work can run later through the
 * presenter's access$3700 bridge.
 */
final class HomeTaskRunnable implements Runnable {

    private final HomeRecommendPresenter owner;
    private final List selected;
    private final List all;

    private HomeTaskRunnable(final HomeRecommendPresenter owner, final List selected, final List all) {
        this.owner = owner;
        this.selected = selected;
        this.all = all;
    }

    public static Runnable create(final HomeRecommendPresenter owner, final List selected, final List all) {
        return new HomeTaskRunnable(owner, selected, all);
    }

    @Override
    public void run() {
        HomeRecommendPresenter.access$3700(this.owner, this.selected, this.all);
    }
}
