/*
 * Continues a clone launch once a deferred task has finished, passing the values captured at
 * creation on to LoadingActivity.startClone.
 */
package com.pelvorix.vbox.main.home;

import android.content.Intent;
import android.widget.TextView;

import org.jdeferred.DoneCallback;

/**
 * Done callback that keeps the activity, user id, title view and intent until the deferred result
 * arrives.
 */
final class LoadingDoneCallback implements DoneCallback {

    private final LoadingActivity activity;
    private final int userId;
    private final TextView titleView;
    private final Intent intent;

    private LoadingDoneCallback(final LoadingActivity activity, final int userId, final TextView titleView, final Intent intent) {
        this.activity = activity;
        this.userId = userId;
        this.titleView = titleView;
        this.intent = intent;
    }

    public static DoneCallback create(final LoadingActivity activity, final int userId, final TextView titleView, final Intent intent) {
        return new LoadingDoneCallback(activity, userId, titleView, intent);
    }

    @Override
    public void onDone(final Object result) {
        // The result is cast to Void, so the deferred is expected to resolve with null; any other
        // object would throw ClassCastException here.
        LoadingActivity.startClone(this.activity, this.userId, this.titleView, this.intent, (Void) result);
    }
}
