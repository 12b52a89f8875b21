/*
 * The create factory captures a WhiteListShowActivity, and each click passes that activity
 * together with the clicked view to a static handler, so the listener keeps no state beyond the
 * activity reference.
 */
package com.pelvorix.vbox.main.home;

import android.view.View;

/**
 * Forwards the back arrow's clicks to WhiteListShowActivity.onTitleBackClick, which closes
 * the screen.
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
        WhiteListShowActivity.onTitleBackClick(activity, view);
    }
}
