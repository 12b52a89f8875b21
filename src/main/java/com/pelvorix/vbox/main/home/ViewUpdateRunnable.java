package com.pelvorix.vbox.main.home;

final class ViewUpdateRunnable implements Runnable {
    private final HomeContract.HomePresenter view;

    private ViewUpdateRunnable(HomeContract.HomePresenter view) {
        this.view = view;
    }

    public static Runnable create(HomeContract.HomePresenter view) {
        return new ViewUpdateRunnable(view);
    }

    @Override
    public void run() {
        view.onDataChanged();
    }
}
