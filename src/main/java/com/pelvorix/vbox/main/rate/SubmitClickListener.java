/*
 * Submit button handler that forwards the click to RateDialogFragment.onSubmitClicked, which picks
 * store or feedback by rating and updates the counters.
 */
package com.pelvorix.vbox.main.rate;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    private final RateDialogFragment owner;

    private SubmitClickListener(RateDialogFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(RateDialogFragment owner) {
        return new SubmitClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onSubmitClicked();
    }
}
