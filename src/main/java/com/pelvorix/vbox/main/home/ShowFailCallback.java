package com.pelvorix.vbox.main.home;

import org.jdeferred.FailCallback;

final class ShowFailCallback implements FailCallback {
    private final HomeContract.HomePresenter view;

    private ShowFailCallback(HomeContract.HomePresenter view) {
        this.view = view;
    }

    public static FailCallback create(HomeContract.HomePresenter view) {
        return new ShowFailCallback(view);
    }

    @Override
    public void onFail(Object result) {
        view.showError((Throwable) result);
    }
}
