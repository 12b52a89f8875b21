/*
 * Shows a dialog that cannot be cancelled and tells the user that a named app needs some
 * permissions. The message is formatted in the constructor and applied once the layout is
 * inflated. Each button closes the dialog and reports to the optional listener whether the user
 * cancelled.
 */
package com.pelvorix.vbox.main.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvorix.vbox.main.R;

public class PermissionDialog extends Dialog implements View.OnClickListener {
    private Button okButton;
    private Button cancelButton;
    private TextView contentView;
    /**
     * Formatted in the constructor, before any views exist, then copied into the text view in
     * initViews.
     */
    private String message = "";

    private OnPermissionResultListener listener;

    public PermissionDialog(Activity activity, String appName) {
        super(activity, R.style.TransparentDialog);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The app name fills the format placeholder in the resource string.
        message = String.format(activity.getString(R.string.msg_app_need_some_permission), appName);
    }

    public void setListener(OnPermissionResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grant_alert);
        initViews();
    }

    private void initViews() {
        contentView = findViewById(R.id.tv_content);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        contentView.setText(message);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, for either button. With no listener set, the
        // click only dismisses.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_ok:
                if (listener != null) {
                    // OK reports false, meaning not cancelled, and the cancel button reports true.
                    listener.onResult(false);
                }
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onResult(true);
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnPermissionResultListener {
        void onResult(boolean cancelled);
    }
}
