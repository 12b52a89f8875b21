/*
 * Tests three things on MainActivity: the home grid, the feedback banner and the launch guide.
 * clone registers a device app and clones it from its APK path. home builds MainActivity with the
 * recommend-app flag already done. grid reaches the HomeAppAdapter inside the WrapperAdapter, and
 * tiles polls that adapter until it holds a given number of tiles. The clones, the saved tile
 * order and the Once flags set during a test are what the following home screens in that test read
 * back.
 */
package com.pelvorix.vbox.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellevo.ui.inf.LibAppPluginOps;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.adapter.WrapperAdapter;
import com.pelvorix.vbox.main.home.adapter.HomeAppAdapter;
import com.pelvorix.vbox.main.home.models.AppModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import jonathanfinerty.once.Once;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** A launchable device app, cloned by the runtime as the add screen's install does it. */
    static void clone(String packageName, String label) {
        ListAppActivityTest.device(packageName, label, true);
        LinkedHashMap<String, Integer> apks = new LinkedHashMap<>();
        apks.put("/data/app/" + packageName + "/base.apk", 32);
        // The APK path built above is the one handed to installPackages for cloning.
        LibAppPluginOps.installPackages(apks, null);
    }

    static MainActivity home() {
        // Marking this flag done first means the recommend-app first show is treated as already
        // done on every home screen built here.
        Once.markDone("TAG_FIRST_SHOW_RECOMMEND_APP");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static HomeAppAdapter grid(MainActivity main) {
        return (HomeAppAdapter) ((WrapperAdapter) ((RecyclerView) main.findViewById(R.id.home_launcher)).getAdapter()).getAdapter();
    }

    /** The tiles' packages once the grid holds the given number of them; the add tile's is "". */
    static List<String> tiles(MainActivity main, int count) throws InterruptedException {
        List<String> tiles = new ArrayList<>();
        // After 300 tries the last list read is returned even if its size is wrong, so the
        // caller's assertEquals reports the actual tiles.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            tiles.clear();
            for (AppModel app : grid(main).getAppList()) {
                tiles.add(app.getPackageName());
            }
            if (tiles.size() == count) {
                break;
            }
            Thread.sleep(10);
        }
        return tiles;
    }

    @Test
    public void theGridShowsTheAddTileThenTheClonesInTheSavedOrderAndFollowsTheRuntime() throws Exception {
        clone("com.example.alpha", "Alpha");
        clone("com.example.beta", "Beta");
        Context context = RuntimeEnvironment.getApplication();
        // HOME_APP_INDEX maps each package to its position as a string. Beta at "1" and alpha at
        // "2" put beta first after the add tile at 0.
        context.getSharedPreferences("HOME_APP_INDEX", Context.MODE_PRIVATE).edit()
                .putString("com.example.beta", "1").putString("com.example.alpha", "2").commit();
        MainActivity main = home();
        assertEquals(Arrays.asList("", "com.example.beta", "com.example.alpha"), tiles(main, 3));

        // A drag of the second tile onto the third, as the drag callback reports it.
        grid(main).onItemMoved(1, 2);
        // Moving adapter position 1 to 2 stores alpha's index as "1", so a new home screen lists
        // alpha before beta.
        assertEquals("1", context.getSharedPreferences("HOME_APP_INDEX", Context.MODE_PRIVATE).getString("com.example.alpha", null));
        assertEquals(Arrays.asList("", "com.example.alpha", "com.example.beta"), tiles(home(), 3));

        clone("com.example.gamma", "Gamma");
        // A clone made while the grid is open joins it at once, right after the add tile and ahead
        // of the ordered apps.
        assertEquals(Arrays.asList("", "com.example.gamma", "com.example.alpha", "com.example.beta"), tiles(main, 4));
        LibAppPluginOps.uninstallPackageAsUser("com.example.alpha", 0);
        // Uninstalling from the runtime removes the tile from the open grid, dropping the count
        // back to 3.
        assertEquals(Arrays.asList("", "com.example.gamma", "com.example.beta"), tiles(main, 3));
    }

    @Test
    public void theFeedbackBannerFollowsTheNewUserGuidesUntilItIsClosed() throws Exception {
        View banner = home().findViewById(R.id.rl_feedback_guide);
        // The banner stays hidden until the show_add_plus_newuser_guide flag has been marked done.
        assertEquals(View.GONE, banner.getVisibility());

        Once.markDone("show_add_plus_newuser_guide");
        MainActivity main = home();
        banner = main.findViewById(R.id.rl_feedback_guide);
        assertEquals(View.VISIBLE, banner.getVisibility());
        main.findViewById(R.id.iv_close).performClick();
        // Closing the banner hides it, shows a toast and sets show_bottom_feedback_guide. That
        // flag keeps the banner hidden on later home screens, as the last assert checks.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(main.getString(R.string.msg_setting_feedback_guide), ShadowToast.getTextOfLatestToast());
        assertTrue(Once.beenDone("show_bottom_feedback_guide"));
        assertEquals(View.GONE, home().findViewById(R.id.rl_feedback_guide).getVisibility());
    }

    @Test
    public void theLaunchGuidePointsAtTheFirstCloneUntilItIsClosed() throws Exception {
        clone("com.example.alpha", "Alpha");
        MainActivity main = home();
        tiles(main, 2);
        // The guide popup is checked only after this fresh layout pass and main-looper idle on the
        // laid-out home screen.
        UseCloneTest.laidOut(main).getWindow().getDecorView().requestLayout();
        ShadowLooper.idleMainLooper();
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        assertEquals(main.getString(R.string.click_to_open_vapps),
                ((TextView) guide.getContentView().findViewById(R.id.tv_guide_text)).getText().toString());
        guide.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(guide.isShowing());
        // Closing the guide hides it and records the show_launch_app_newuser_guide flag.
        assertTrue(Once.beenDone("show_launch_app_newuser_guide"));
    }
}
