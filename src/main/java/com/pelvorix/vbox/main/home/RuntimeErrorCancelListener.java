/*
 * Closes the runtime error dialog when its cancel button is clicked, using the dialog reference
 * captured when the listener was created.
 */
package com.pelvorix.vbox.main.home;

import android.view.View;

final class RuntimeErrorCancelListener implements View.OnClickListener {

    private final RuntimeErrorDialog dialog;

    private RuntimeErrorCancelListener(final RuntimeErrorDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final RuntimeErrorDialog dialog) {
        return new RuntimeErrorCancelListener(dialog);
    }

    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();
    }
}
