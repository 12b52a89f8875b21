/*
 * Adapts an AddWhiteListActivity into a View.OnClickListener: create wraps the given activity, and
 * every click is passed unchanged to that activity's onClick(View), which does the dispatching.
 */
package com.pelvorix.vbox.main.home;

import android.view.View;

final class AddWhiteListClickListener implements android.view.View.OnClickListener {

    private final AddWhiteListActivity activity;

    private AddWhiteListClickListener(AddWhiteListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AddWhiteListActivity activity) {
        return new AddWhiteListClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
}
