/*
 * Wraps a SettingActivity as a View.OnClickListener; the create factory is the only way to build
 * one, and each click is handed unchanged to the activity's onClick(View).
 */
package com.pelvorix.vbox.main.home;

import android.view.View;

final class SettingClickListener implements android.view.View.OnClickListener {

    private final SettingActivity activity;

    private SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity activity) {
        return new SettingClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
}
