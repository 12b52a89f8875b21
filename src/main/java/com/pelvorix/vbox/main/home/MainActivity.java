package com.pelvorix.vbox.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvorix.vbox.main.GuideConstants;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.EsActivity;
import com.pelvorix.vbox.main.home.adapter.TabPagerAdapter;
import com.pelvorix.vbox.main.home.models.ApkDataLite;
import com.pelvorix.vbox.main.rate.RateDialogFragment;
import com.bellevo.ui.inf.LibInstallModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the home grid (HomeFragment, through the tab pager) under a title bar that
 * opens the task manager, settings and about screens. Apps chosen on the add screen come back here
 * and are handed to the listeners to be cloned.
 */
public class MainActivity extends EsActivity {

    private final List<AppInstallListener> listeners = new ArrayList<>();

    public static void launch(Activity from) {
        from.startActivity(new Intent(from, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((ViewPager) findViewById(R.id.main_pager)).setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        findViewById(R.id.main_task_manager).setOnClickListener(MainTaskManagerClickListener.create(this));
        findViewById(R.id.main_setting).setOnClickListener(MainSettingClickListener.create(this));
        findViewById(R.id.main_about).setOnClickListener(MainAboutClickListener.create(this));
    }

    /**
     * Back from a clone, the rate prompt and the share invite are offered within their limits.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RateDialogFragment.showIfAllowed(this, true);
        final View anchor = findViewById(R.id.main_about);
        // Posted, so that the window the invite drops from is attached.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                ShareGuideHelper.showShareGuide(MainActivity.this, anchor);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        ShareGuideHelper.dismissShareGuide();
    }

    public void addListener(AppInstallListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AppInstallListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || !data.hasExtra(GuideConstants.EXTRA_APP_INFO_LIST)) {
            return;
        }
        List<ApkDataLite> apks = data.getParcelableArrayListExtra(GuideConstants.EXTRA_APP_INFO_LIST);
        int installMode = data.getIntExtra(GuideConstants.INSTALL_MODE_KEY, LibInstallModel.CLONE);
        for (AppInstallListener listener : new ArrayList<>(listeners)) {
            listener.installApps(apks, installMode, false);
        }
    }

    static void onTaskManagerClick(MainActivity activity, View v) {
        activity.startActivity(new Intent(activity, TaskManagerActivity.class));
    }

    static void onSettingClick(MainActivity activity, View v) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    static void onAboutClick(MainActivity activity, View v) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }
}
