/*
 * On a long press, dismisses the drag-down guide popup and sets the long-click hint count to 2,
 * the value at which showAppMenu stops showing that hint.
 */
package com.pelvorix.vbox.main.home.adapter;

import android.view.View;

import com.pelvorix.vbox.main.util.AppPrefs;

final class AppLongClickListener implements View.OnLongClickListener {
    private final HomeAppAdapter adapter;

    private AppLongClickListener(HomeAppAdapter adapter) {
        this.adapter = adapter;
    }
    public static View.OnLongClickListener create(HomeAppAdapter adapter) {
        return new AppLongClickListener(adapter);
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.downGuidePopup != null) {
            adapter.downGuidePopup.dismiss();
        }
        AppPrefs.getInstance().put("longclick_guide_show_times", 2);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
