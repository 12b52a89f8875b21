/*
 * Adapts a jdeferred promise that resolves with the app list by passing the list to the view's
 * showApps, which sorts it and adds the add tile.
 */
package com.pelvorix.vbox.main.home;

import java.util.List;

import org.jdeferred.DoneCallback;

final class ShowAppsCallback implements DoneCallback {
    private final HomeContract.HomeView view;

    private ShowAppsCallback(HomeContract.HomeView view) {
        this.view = view;
    }

    public static DoneCallback create(HomeContract.HomeView view) {
        return new ShowAppsCallback(view);
    }

    @Override
    public void onDone(Object result) {
        view.showApps((List) result);
    }
}
