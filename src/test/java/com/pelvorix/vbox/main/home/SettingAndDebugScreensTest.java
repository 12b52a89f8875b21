/*
 * Checks the settings screen's rows and back arrow, then the debug screen's rows: the first opens
 * the rate dialog, and the next two write the recommend test group to private preferences. Started
 * activities are read from the shadow's queue of started intents, and dialogs from ShadowDialog's
 * latest dialog.
 */
package com.pelvorix.vbox.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.rate.RateDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingAndDebugScreensTest {

    @Test
    public void settingsRowsOpenFeedbackPrivacyAndAboutAndTheBackArrowCloses() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.setting_feedback).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        // Dismissed before the next row is clicked.
        ShadowDialog.getLatestDialog().dismiss();
        settings.findViewById(R.id.setting_privacy).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.setting_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.title_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void debugScreenShowsTheRateDialogAndSwitchesTheRecommendTestGroup() {
        TestActivity debug = Robolectric.setupActivity(TestActivity.class);
        // Idling lets the RecyclerView lay out its rows, so getChildAt returns them.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = debug.findViewById(R.id.test_id_recyclerview);
        rows.getChildAt(0).performClick();
        assertTrue(debug.getSupportFragmentManager().getFragments().get(0) instanceof RateDialogFragment);
        // The third row writes "B" and the second writes "A", checked in that order so each click
        // visibly changes the stored value.
        rows.getChildAt(2).performClick();
        assertEquals("B", debug.getSharedPreferences("APK_TEST_MMODE", Context.MODE_PRIVATE)
                .getString("APP_HOME_RECOMMEND_TEST_MMODE", null));
        rows.getChildAt(1).performClick();
        assertEquals("A", debug.getSharedPreferences("APK_TEST_MMODE", Context.MODE_PRIVATE)
                .getString("APP_HOME_RECOMMEND_TEST_MMODE", null));
    }
}
