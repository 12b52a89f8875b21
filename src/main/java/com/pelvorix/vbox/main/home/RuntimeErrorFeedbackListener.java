/*
 * Handles the feedback button of the runtime error dialog; a click only dismisses the dialog and
 * takes no further action.
 */
package com.pelvorix.vbox.main.home;

import android.view.View;

final class RuntimeErrorFeedbackListener implements View.OnClickListener {

    private final RuntimeErrorDialog dialog;

    private RuntimeErrorFeedbackListener(final RuntimeErrorDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final RuntimeErrorDialog dialog) {
        return new RuntimeErrorFeedbackListener(dialog);
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
