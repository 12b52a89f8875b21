package com.pelvorix.vbox.main.home;

import android.view.View;

/**
 * Click listener that forwards the activity and clicked view to MainActivity.access$2400.
 */
final class MainThirdClickListener implements View.OnClickListener {

    private final MainActivity activity;

    private MainThirdClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final MainActivity activity) {
        return new MainThirdClickListener(activity);
    }

    @Override
    public void onClick(final View v) {
        MainActivity.access$2400(this.activity, v);
    }
}
