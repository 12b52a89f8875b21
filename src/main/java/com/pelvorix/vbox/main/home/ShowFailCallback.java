/*
 * On promise failure, casts the rejection value to Throwable and gives it to the view's showError,
 * which logs it.
 */
package com.pelvorix.vbox.main.home;

import org.jdeferred.FailCallback;

final class ShowFailCallback implements FailCallback {
    private final HomeContract.HomeView view;

    private ShowFailCallback(HomeContract.HomeView view) {
        this.view = view;
    }

    public static FailCallback create(HomeContract.HomeView view) {
        return new ShowFailCallback(view);
    }

    @Override
    public void onFail(Object result) {
        view.showError((Throwable) result);
    }
}
