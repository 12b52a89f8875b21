package com.pelvorix.vbox.main.home;

import android.view.View;

/**
 * Click listener that forwards the activity and clicked view to MainActivity.access$2300.
 */
final class MainSecondClickListener implements View.OnClickListener {

    private final MainActivity activity;

    private MainSecondClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final MainActivity activity) {
        return new MainSecondClickListener(activity);
    }

    @Override
    public void onClick(final View v) {
        MainActivity.access$2300(this.activity, v);
    }
}
