package com.pelvorix.vbox.main.home;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that passes the captured dialog and the clicked view on to
 * LoadingActivity.onCloseClick.
 */
final class LoadingDialogClickListener implements View.OnClickListener {

    private final Dialog dialog;

    private LoadingDialogClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final Dialog dialog) {
        return new LoadingDialogClickListener(dialog);
    }

    @Override
    public void onClick(final View v) {
        LoadingActivity.onCloseClick(this.dialog, v);
    }
}
