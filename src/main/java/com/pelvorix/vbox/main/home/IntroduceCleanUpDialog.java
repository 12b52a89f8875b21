/*
 * Transparent introduction dialog that closes itself and opens a SpeedUpDialog over the same
 * activity, whether its button is tapped or back is pressed. cleanUp fetches the names of the apps
 * that are not whitelisted and passes both the list and whether it is non-empty to the follow-up
 * dialog.
 */
package com.pelvorix.vbox.main.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvorix.vbox.main.R;

import java.util.List;

public class IntroduceCleanUpDialog extends Dialog{
    private Activity owner;
    private Button cleanButton;

    public IntroduceCleanUpDialog(Activity context) {
        super(context, R.style.TransparentDialog);
        owner = context;
        // Taps outside are ignored, so the only ways out are the button and back, and both lead to
        // the follow-up dialog.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_introduce_clean_up);
        bindViews();
    }

    private void bindViews() {
        cleanButton = findViewById(R.id.btn_start_clean_up);
        cleanButton.setText(getContext().getString(R.string.btn_ok).toUpperCase());
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanUp();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cleanUp();
    }

    private void cleanUp() {
        dismiss();
        AppInfoHelper.getInstance();
        List<String> runningApps = AppInfoHelper.getNonWhiteListAppNames(owner);
        // For example, an empty list gives hasApps false, and the empty list is still passed on.
        boolean hasApps = runningApps.size() > 0;
        SpeedUpDialog activityCleanUpDialog = new SpeedUpDialog(owner, hasApps, runningApps);
        activityCleanUpDialog.show();
    }
}
