/*
 * Click listener that holds one Dialog and forwards each click, together with the clicked view, to
 * the static HomeAppAdapter.onCancelClick.
 */
package com.pelvorix.vbox.main.home.adapter;

import android.app.Dialog;
import android.view.View;

final class DialogClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private DialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static View.OnClickListener create(Dialog dialog) {
        return new DialogClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        HomeAppAdapter.onCancelClick(this.dialog, view);
    }
}
