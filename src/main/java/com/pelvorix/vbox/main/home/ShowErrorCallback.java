package com.pelvorix.vbox.main.home;

import org.jdeferred.FailCallback;

final class ShowErrorCallback implements FailCallback {
    private final HomeContract.HomePresenter view;

    private ShowErrorCallback(HomeContract.HomePresenter view) {
        this.view = view;
    }

    public static FailCallback create(HomeContract.HomePresenter view) {
        return new ShowErrorCallback(view);
    }

    @Override
    public void onFail(Object result) {
        view.showError((Throwable) result);
    }
}
