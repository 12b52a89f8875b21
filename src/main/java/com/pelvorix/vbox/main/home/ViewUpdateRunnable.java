/*
 * Wraps a home view so that running this task, on whatever thread or queue it is posted to, calls
 * the view's onDataChanged.
 */
package com.pelvorix.vbox.main.home;

final class ViewUpdateRunnable implements Runnable {
    private final HomeContract.HomeView view;

    private ViewUpdateRunnable(HomeContract.HomeView view) {
        this.view = view;
    }

    public static Runnable create(HomeContract.HomeView view) {
        return new ViewUpdateRunnable(view);
    }

    @Override
    public void run() {
        view.onDataChanged();
    }
}
