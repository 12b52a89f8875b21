/*
 * Routes a view click to PrivacyActivity's static handler together with the captured activity,
 * since that handler receives no instance otherwise.
 */
package com.pelvorix.vbox.main.home;

import android.view.View;

/**
 * Click listener that forwards the activity and clicked view to PrivacyActivity.onTitleBackClick.
 */
final class PrivacyClickListener implements View.OnClickListener {

    private final PrivacyActivity activity;

    private PrivacyClickListener(final PrivacyActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new listener bound to the given activity.
     */
    public static View.OnClickListener create(final PrivacyActivity activity) {
        return new PrivacyClickListener(activity);
    }

    @Override
    public void onClick(final View v) {
        PrivacyActivity.onTitleBackClick(this.activity, v);
    }
}
