package com.pelvorix.vbox.main.home;

import java.util.List;

/**
 * Runnable that carries the presenter and both lists of a built page, so the page can be handed
 * to the presenter's view later on the UI thread.
 */
final class HomeTaskRunnable implements Runnable {

    private final AppListPresenter owner;
    private final List items;
    private final List recommended;

    private HomeTaskRunnable(final AppListPresenter owner, final List items, final List recommended) {
        this.owner = owner;
        this.items = items;
        this.recommended = recommended;
    }

    public static Runnable create(final AppListPresenter owner, final List items, final List recommended) {
        return new HomeTaskRunnable(owner, items, recommended);
    }

    @Override
    public void run() {
        this.owner.view.onDataLoaded(this.items, this.recommended);
    }
}
