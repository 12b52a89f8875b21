/*
 * Click listener tied to one AboutActivity that passes every click, with the clicked view, to
 * AboutActivity.onTitleBackClick; instances come only from the static create factory.
 */
package com.pelvorix.vbox.main.home;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    private FinishClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AboutActivity activity) {
        return new FinishClickListener(activity);
    }


    @Override
    public void onClick(View v) {
        AboutActivity.onTitleBackClick(activity, v);
    }
}
