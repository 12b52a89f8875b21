package com.pelvorix.vbox.main.home;

import java.util.List;

/**
 * Runnable that carries the presenter and both lists of a built page, so the page can be handed
 * to the presenter's view later on the UI thread.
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
        this.owner.view.onDataLoaded(this.selected, this.all);
    }
}
