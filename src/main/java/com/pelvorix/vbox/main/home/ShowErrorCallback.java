/*
 * Adapts a jdeferred promise failure for the view: the rejection value is cast to Throwable and
 * handed to showError.
 */
package com.pelvorix.vbox.main.home;

import org.jdeferred.FailCallback;

final class ShowErrorCallback implements FailCallback {
    private final HomeContract.HomeView view;

    private ShowErrorCallback(HomeContract.HomeView view) {
        this.view = view;
    }

    public static FailCallback create(HomeContract.HomeView view) {
        return new ShowErrorCallback(view);
    }

    @Override
    public void onFail(Object result) {
        view.showError((Throwable) result);
    }
}
