/*
 * Tests the rating dialog on a bare AppCompatActivity, the overlay hint, and the show gate
 * canShowRate, whose state lives in AppPrefs. The dialog is found among the support fragment
 * manager's fragments. The main looper is advanced on Robolectric's paused clock by fixed amounts,
 * so the stars' timed lighting, the delayed hint activity and the overlay's removal happen at
 * known points. The star index picks the outcome: index 3 (four stars) leads to the store page and
 * then the hint, and index 2 (three stars) leads to feedback.
 */
package com.pelvorix.vbox.main.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.home.FeedbackDialog;
import com.pelvorix.vbox.main.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

import java.util.concurrent.TimeUnit;

/**
 * The dialog on a plain AppCompatActivity host; the main screen's gate is tested with the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogFragmentTest {

    /**
     * Returns the first attached RateDialogFragment, or null when none is attached; the close test
     * relies on that null.
     */
    private static RateDialogFragment shown(AppCompatActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RateDialogFragment) {
                return (RateDialogFragment) fragment;
            }
        }
        return null;
    }

    private static int imageOf(ImageView view) {
        // Reads the resource id the ImageView's drawable was created from, so star images can be
        // compared with drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theDialogLightsTheStarsAndFourStarsOpenTheStorePageThenTheHint() {
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        RateDialogFragment.showDialog(activity);
        RateDialogFragment rate = shown(activity);
        // After 3 s all five stars show icon_star_light, and showing the dialog has raised
        // rateCount from 0 to 1.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, AppPrefs.getInstance().getInt("rateCount", 0));
        for (ImageView star : rate.starViews) {
            assertEquals(R.drawable.icon_star_light, imageOf(star));
        }

        // Clicking index 3 lights four stars, leaves index 4 grey and labels the button with
        // rate_dialog_btn_text.
        rate.starViews.get(3).performClick();
        assertEquals(R.drawable.icon_star_grey, imageOf(rate.starViews.get(4)));
        assertEquals(activity.getString(R.string.rate_dialog_btn_text), rate.submitButton.getText().toString());
        rate.submitButton.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is an ACTION_VIEW on the Play details URL built from this app's package
        // name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        // The hint activity is started 1.5 s after the store page.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent hint = shadowOf(app).getNextStartedActivity();
        assertEquals(FixShowRateWindowActivity.class.getName(), hint.getComponent().getClassName());
        // The hint activity is built from the recorded intent. Its fifth star is visible 1 s after
        // setup, and the activity is finishing 4 s later.
        FixShowRateWindowActivity window = Robolectric.buildActivity(FixShowRateWindowActivity.class, hint).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, window.findViewById(R.id.star_5).getVisibility());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(window.isFinishing());
    }

    @Test
    public void withOverlayPermissionTheHintIsAWindowThatLeavesAfterItsDelayOrOnTheHomeKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With overlay permission the hint is added as a window rather than started as an
        // activity.
        ShadowSettings.setCanDrawOverlays(true);
        // The overlay manager lives as long as the process; this test's application is a new one.
        Field instance = RateWindowManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RateWindowManager overlay = RateWindowManager.getInstance();
        // The shadow window manager lists the views added to it, so its size is the number of hint
        // windows showing.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));

        overlay.show();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, windows.getViews().size());
        // A second show while the window is up still leaves a single window.
        overlay.show();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, windows.getViews().size());
        // By 5 s after the first show the window has been removed.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(windows.getViews().isEmpty());

        overlay.show();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, windows.getViews().size());
        // Android sends this close-system-dialogs broadcast with reason "homekey" when the home
        // key is pressed, and the overlay removes its window on receiving it.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    public void threeStarsOpenFeedbackAndCloseDismisses() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        RateDialogFragment.showDialog(activity);
        RateDialogFragment rate = shown(activity);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Clicking index 2, the third star, labels the button with feedback, and submitting opens
        // a FeedbackDialog.
        rate.starViews.get(2).performClick();
        assertEquals(activity.getString(R.string.feedback), rate.submitButton.getText().toString());
        rate.submitButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A new dialog is shown to test the close button; after closing and idling, no
        // RateDialogFragment remains attached.
        RateDialogFragment.showDialog(activity);
        rate = shown(activity);
        rate.getDialog().findViewById(R.id.rate_dialog_close).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shown(activity));
    }

    @Test
    public void theGateAllowsOneShowPerIntervalAtTheCloudLaunchCountUpToTheCloudShowLimit() {
        AppPrefs prefs = AppPrefs.getInstance();
        // Trace with the threshold cloudlaunchAppCount = 2: launchDualAppCount 1 gives false, 2
        // gives true, and an immediate second call gives false because only one show is allowed
        // per interval.
        prefs.put("cloudlaunchAppCount", 2);
        assertFalse(RateDialogFragment.canShowRate(true));
        prefs.put("launchDualAppCount", 1);
        assertFalse(RateDialogFragment.canShowRate(true));
        prefs.put("launchDualAppCount", 2);
        assertTrue(RateDialogFragment.canShowRate(true));
        assertFalse(RateDialogFragment.canShowRate(true));

        // Moving the interval start 25 hours back ends the interval. That call returns false and
        // resets launchDualAppCount to 0.
        prefs.put("cloudTimeInterval_startTime", System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertFalse(RateDialogFragment.canShowRate(true));
        assertEquals(0, prefs.getInt("launchDualAppCount", -1));
        prefs.put("launchDualAppCount", 2);
        // Even with the count back at 2, a rateCount of 3 blocks the dialog.
        prefs.put("rateCount", 3);
        assertFalse(RateDialogFragment.canShowRate(true));
    }
}
