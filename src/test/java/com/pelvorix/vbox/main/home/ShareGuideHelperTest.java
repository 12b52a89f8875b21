package com.pelvorix.vbox.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.PopupWindow;

import com.pelvorix.vbox.main.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen shows the popup; a plain AppCompatActivity stands in for it here.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareGuideHelperTest {

    @Test
    public void theSecondCloneStartShowsThePopupOnceAndItSharesTheStoreLink() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        View anchor = new View(activity);
        activity.setContentView(anchor);
        AppPrefs.getInstance().putInt("app_lanuch_count", 1);
        ShareGuideHelper.showShareGuide(activity, anchor);
        assertFalse(popupShowing());

        AppPrefs.getInstance().putInt("app_lanuch_count", 2);
        ShareGuideHelper.showShareGuide(activity, anchor);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));

        assertFalse(ShareGuideHelper.shouldShowShareGuide());
    }

    private static boolean popupShowing() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }
}
