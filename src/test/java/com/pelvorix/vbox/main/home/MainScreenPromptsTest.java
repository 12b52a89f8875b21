/*
 * Builds the main screen with two clones and launches them one at a time through the loading
 * screen. Each return home is simulated by pausing and resuming the activity, then idling the
 * looper so posted prompt checks run. The rate prompt is detected among the fragment manager's
 * fragments, and the share invite as the latest popup window still showing.
 */
package com.pelvorix.vbox.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import com.pelvorix.vbox.main.BuildConfig;
import com.pelvorix.vbox.main.rate.RateDialogFragment;

import jonathanfinerty.once.Once;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Back on the main screen after clone launches, the rate prompt and the share invite come within
 * their limits (the cloud defaults: the first launch of an interval, the second launch).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenPromptsTest {

    private static boolean rateShown(MainActivity main) {
        // True if any fragment in the manager is a RateDialogFragment.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RateDialogFragment) {
                return true;
            }
        }
        return false;
    }

    private static boolean shareShown() {
        // Only the most recent popup is checked, so an older popup that is still showing would not
        // count.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    @Test
    public void theRatePromptFollowsTheFirstCloneLaunchAndTheShareInviteTheSecond() throws Exception {
        HomeScreenTest.clone("com.example.alpha", "Alpha");
        HomeScreenTest.clone("com.example.beta", "Beta");
        // Marked done up front so that one-time step does not run on this main screen.
        Once.markDone("TAG_FIRST_SHOW_RECOMMEND_APP");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        HomeScreenTest.tiles(main, 3);
        UseCloneTest.laidOut(main);
        assertFalse(rateShown(main));

        UseCloneTest.tile(main, 1).performClick();
        UseCloneTest.openedThroughTheLoadingScreen();
        // Pausing and resuming stands in for coming back from the launched clone.
        home.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(rateShown(main));
        assertFalse(shareShown());

        UseCloneTest.tile(main, 2).performClick();
        UseCloneTest.openedThroughTheLoadingScreen();
        home.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(shareShown());
        // Clicking the invite's content starts a chooser. The text of its SEND intent must contain
        // the Play Store link for this build's application id followed by more query parameters,
        // and afterwards the guide must no longer be due.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "&"));
        assertFalse(ShareGuideHelper.shouldShowShareGuide());
    }
}
