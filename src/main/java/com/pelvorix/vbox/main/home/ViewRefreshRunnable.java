/*
 * Runnable that calls the view's onInstallFinished; InstallThread posts it once a batch install
 * returns.
 */
package com.pelvorix.vbox.main.home;

final class ViewRefreshRunnable implements Runnable {
    private final HomeContract.HomeView view;

    private ViewRefreshRunnable(HomeContract.HomeView view) {
        this.view = view;
    }

    public static Runnable create(HomeContract.HomeView view) {
        return new ViewRefreshRunnable(view);
    }

    @Override
    public void run() {
        view.onInstallFinished();
    }
}
