package com.pelvorix.vbox.main.home;

import android.view.View;

/**
 * Click listener that forwards the activity and clicked view to MainActivity.access$2200.
 */
final class MainFirstClickListener implements View.OnClickListener {

    private final MainActivity activity;

    private MainFirstClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final MainActivity activity) {
        return new MainFirstClickListener(activity);
    }

    @Override
    public void onClick(final View v) {
        MainActivity.access$2200(this.activity, v);
    }
}
