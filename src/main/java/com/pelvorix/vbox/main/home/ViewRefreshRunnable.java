package com.pelvorix.vbox.main.home;

final class ViewRefreshRunnable implements Runnable {
    private final HomeContract.HomePresenter view;

    private ViewRefreshRunnable(HomeContract.HomePresenter view) {
        this.view = view;
    }

    public static Runnable create(HomeContract.HomePresenter view) {
        return new ViewRefreshRunnable(view);
    }

    @Override
    public void run() {
        view.refresh();
    }
}
