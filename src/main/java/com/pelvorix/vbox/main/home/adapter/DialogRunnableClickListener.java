/*
 * Click listener that captures a Runnable and a Dialog at creation and passes both, plus the
 * clicked view, to HomeAppAdapter.onConfirmClick on every click.
 */
package com.pelvorix.vbox.main.home.adapter;

import android.app.Dialog;
import android.view.View;

final class DialogRunnableClickListener implements View.OnClickListener {
    private final Runnable action;
    private final Dialog dialog;

    private DialogRunnableClickListener(Runnable action, Dialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Runnable action, Dialog dialog) {
        return new DialogRunnableClickListener(action, dialog);
    }

    @Override
    public void onClick(View view) {
        // The Runnable is only handed on here and is not run by this class.
        HomeAppAdapter.onConfirmClick(this.action, this.dialog, view);
    }
}
