/*
 * Made only through create, since the constructor is private; it keeps its activity for as long as
 * the view holds the listener.
 */
package com.pelvorix.vbox.main.home;

import android.view.View;

/**
 * Click listener that forwards the activity and clicked view to MainActivity.onAboutClick.
 */
final class MainAboutClickListener implements View.OnClickListener {

    private final MainActivity activity;

    private MainAboutClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final MainActivity activity) {
        return new MainAboutClickListener(activity);
    }

    @Override
    public void onClick(final View v) {
        // Each click opens the about screen through MainActivity's static handler.
        MainActivity.onAboutClick(this.activity, v);
    }
}
