package com.pelvorix.vbox.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.EsActivity;

/**
 * Shows the privacy policy under a title with a back arrow.
 */
public class PrivacyActivity extends EsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        findViewById(R.id.title_back).setOnClickListener(PrivacyClickListener.create(this));
    }

    /**
     * The back arrow's handler: closes the screen.
     */
    static void onTitleBackClick(PrivacyActivity activity, View v) {
        activity.finish();
    }
}
