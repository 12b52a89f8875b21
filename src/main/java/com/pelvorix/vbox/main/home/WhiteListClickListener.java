package com.pelvorix.vbox.main.home;

import android.view.View;

/**
 * Forwards clicks to WhiteListShowActivity.onClick, so one activity method handles every view it
 * is attached to.
 */
final class WhiteListClickListener implements android.view.View.OnClickListener {

    private final WhiteListShowActivity activity;

    private WhiteListClickListener(WhiteListShowActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WhiteListShowActivity activity) {
        return new WhiteListClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
}
