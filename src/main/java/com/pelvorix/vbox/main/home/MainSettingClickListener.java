/*
 * Made only through create, since the constructor is private; it keeps its activity for as long as
 * the view holds the listener.
 */
package com.pelvorix.vbox.main.home;

import android.view.View;

/**
 * Click listener that forwards the activity and clicked view to MainActivity.onSettingClick.
 */
final class MainSettingClickListener implements View.OnClickListener {

    private final MainActivity activity;

    private MainSettingClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final MainActivity activity) {
        return new MainSettingClickListener(activity);
    }

    @Override
    public void onClick(final View v) {
        // Each click opens the settings screen through MainActivity's static handler.
        MainActivity.onSettingClick(this.activity, v);
    }
}
