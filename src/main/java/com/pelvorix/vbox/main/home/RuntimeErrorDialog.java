/*
 * Shows a transparent runtime error dialog whose cancel and feedback buttons each close it.
 */
package com.pelvorix.vbox.main.home;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvorix.vbox.main.R;

public class RuntimeErrorDialog extends Dialog {
    public RuntimeErrorDialog(@NonNull Context context, String text) {
        super(context, R.style.TransparentDialog);
        setContentView(R.layout.dialog_runtime_error);
        // If a button is missing from the layout, the exception is swallowed and the dialog still
        // shows; a missing cancel button also leaves feedback unwired.
        try {
            findViewById(R.id.btn_cancel).setOnClickListener(RuntimeErrorCancelListener.create(this));
            findViewById(R.id.btn_feedback).setOnClickListener(RuntimeErrorFeedbackListener.create(this));
        } catch (Exception ignore) {
        }
    }
}
