/*
 * Tests the first-launch guide. The splash shows a GuideFragment with a two-page ViewPager and an
 * indicator whose selected dot follows the page. The second page links to the privacy screen and
 * has a start button that opens MainActivity and finishes the splash. start() advances the splash
 * until the guide appears or the splash finishes. A second splash in the same test skips the guide
 * and goes straight to the main screen.
 */
package com.pelvorix.vbox.main.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.home.MainActivity;
import com.pelvorix.vbox.main.home.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GuideFragmentTest {

    /**
     * Lets the splash wait for the runtime and finish its progress.
     */
    private static SplashActivity start() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Up to 50 rounds, each a 20 ms real sleep plus 200 ms of looper time, give up to 10 s of
        // simulated time. The loop stops once the guide is attached or the splash is finishing.
        for (int i = 0; i < 50 && guide(splash) == null && !splash.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        return splash;
    }

    private static Fragment guide(SplashActivity splash) {
        for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GuideFragment) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void theFirstStartShowsTwoGuidePagesBeforeTheMainScreenAndLaterStartsSkipThem() throws Exception {
        SplashActivity splash = start();
        Fragment guide = guide(splash);
        assertNotNull(guide);
        ViewPager pager = (ViewPager) guide.getView().findViewById(R.id.fragment_guide_viewpager);
        GuideIndicator indicator = (GuideIndicator) guide.getView().findViewById(R.id.fragment_guide_indicator);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(indicator.getChildAt(0).isSelected());

        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(indicator.getChildAt(1).isSelected());
        // The guide's pages are fragments in its child fragment manager; index 1 is the second
        // page, which holds the policy link and the start button.
        Fragment page = guide.getChildFragmentManager().getFragments().get(1);
        page.getView().findViewById(R.id.fragment_guide_policy).performClick();
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        page.getView().findViewById(R.id.fragment_guide_start_btn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Finishing the guide the first time is remembered, so this splash shows no guide and
        // starts MainActivity.
        SplashActivity later = start();
        assertNull(guide(later));
        assertEquals(MainActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
