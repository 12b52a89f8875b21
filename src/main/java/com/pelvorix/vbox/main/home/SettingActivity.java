/*
 * Settings screen: the back arrow and the feedback, privacy and about rows all get one listener
 * made from this activity, and onClick picks the action from the tapped view's id, closing the
 * screen, showing the feedback dialog over it, or starting the privacy or about activity.
 */
package com.pelvorix.vbox.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.EsActivity;
import com.pelvorix.vbox.main.util.PackageUtils;

/**
 * Settings: rows that send feedback, open the privacy policy and the about screen.
 */
public class SettingActivity extends EsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // One listener instance is shared by all four views, so what happens on a tap depends only
        // on the view's id.
        View.OnClickListener listener = SettingClickListener.create(this);
        findViewById(R.id.title_back).setOnClickListener(listener);
        findViewById(R.id.setting_feedback).setOnClickListener(listener);
        findViewById(R.id.setting_privacy).setOnClickListener(listener);
        findViewById(R.id.setting_about).setOnClickListener(listener);
    }

    /**
     * An id other than the four registered ones falls through the switch and does nothing.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.setting_feedback:
                PackageUtils.showFeedbackDialog(this);
                break;
            case R.id.setting_privacy:
                // Privacy and about open as new activities on top of this one, so going back
                // returns here; feedback stays on this screen as a dialog.
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }
}
