/*
 * Close button handler that dismisses its RateDialogFragment, allowing state loss so a click after
 * the state is saved does not throw.
 */
package com.pelvorix.vbox.main.rate;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final RateDialogFragment owner;

    private CloseClickListener(RateDialogFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(RateDialogFragment owner) {
        return new CloseClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.dismissAllowingStateLoss();
    }
}
