/*
 * Fills the about layout with a version text built from a string resource and the version name
 * from DeviceUtils, and wires the back arrow through FinishClickListener.
 */
package com.pelvorix.vbox.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pelvorix.vbox.client.DeviceUtils;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.EsActivity;

/**
 * Shows the app's name and version, with a back arrow.
 */
public class AboutActivity extends EsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.title_back).setOnClickListener(FinishClickListener.create(this));
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, DeviceUtils.getAppVersionName(this)));
    }

    /**
     * Static target for the back arrow's click; it ends the screen and returns to the one below.
     */
    static void onTitleBackClick(AboutActivity activity, View v) {
        activity.finish();
    }
}
