/*
 * Made only through create, since the constructor is private; it keeps its activity for as long as
 * the view holds the listener.
 */
package com.pelvorix.vbox.main.home;

import android.view.View;

/**
 * Click listener that forwards the activity and clicked view to MainActivity.onTaskManagerClick.
 */
final class MainTaskManagerClickListener implements View.OnClickListener {

    private final MainActivity activity;

    private MainTaskManagerClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final MainActivity activity) {
        return new MainTaskManagerClickListener(activity);
    }

    @Override
    public void onClick(final View v) {
        // Each click opens the task manager screen through MainActivity's static handler.
        MainActivity.onTaskManagerClick(this.activity, v);
    }
}
