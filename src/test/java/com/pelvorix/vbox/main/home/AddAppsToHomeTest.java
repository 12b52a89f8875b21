/*
 * Follows the home screen's add flow: two launchable device apps are registered and MainActivity
 * opens the picker. The picker's result is handed back, and the home grid is polled until both
 * apps have tiles. A second pass through the picker, picking only the app already cloned, checks
 * that no tile is added twice. A freshly built MainActivity checks that the same tiles appear
 * again. Device setup and the row helpers come from ListAppActivityTest.
 */
package com.pelvorix.vbox.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bellevo.ui.inf.LibAppPluginOps;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.adapter.WrapperAdapter;
import com.pelvorix.vbox.main.home.adapter.HomeAppAdapter;
import com.pelvorix.vbox.main.home.models.AddAppModel;
import com.pelvorix.vbox.main.home.models.ApkAppModel;
import com.pelvorix.vbox.main.home.models.AppModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jonathanfinerty.once.Once;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The picker's result handed to the home screen: the apps are cloned and get their tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAppsToHomeTest {

    @Test
    public void addingClonesThePickedAppsOntoTheHomeGridOnce() throws Exception {
        ListAppActivityTest.device("com.example.alpha", "Alpha", true);
        ListAppActivityTest.device("com.example.beta", "Beta", true);
        // Alpha arrives preselected in the picker, so only Beta is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        addThroughPicker(main, "Beta");
        RecyclerView grid = main.findViewById(R.id.home_launcher);
        // The loop waits up to 300 rounds of 10 ms, idling the main looper after each sleep so
        // that tile updates posted to it are run.
        for (int i = 0; i < 300 && tiles(grid).size() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("com.example.alpha", "com.example.beta"), tiles(grid));
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog counts both picked apps, which gives 2/2.
        assertEquals("Adding apps 2/2", ((TextView) progress.findViewById(R.id.install_progress_text)).getText().toString());
        assertNotNull(LibAppPluginOps.getInstalledAppInfo("com.example.beta", 0));
        // Picked apps are cloned, not opened: the picker is all the home screen started.
        assertEquals(ListAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After the picker, nothing else was started, so the start queue is now empty.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Passing null picks only the preselected Alpha, which is already cloned. The test waits
        // for the dialog to close rather than for tiles, because the tile count does not change.
        addThroughPicker(main, null);
        progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 300 && progress.isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(progress.isShowing());
        assertEquals(Arrays.asList("com.example.alpha", "com.example.beta"), tiles(grid));

        // A new MainActivity must show the same two tiles, independent of the first instance's
        // in-memory list.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = main.findViewById(R.id.home_launcher);
        for (int i = 0; i < 300 && tiles(grid).size() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("com.example.alpha", "com.example.beta"), tiles(grid));
    }

    /** From the home screen: open the picker, add Alpha (preselected) and the given label, hand the result back. */
    private void addThroughPicker(Activity main, String alsoPick) throws Exception {
        // Marking the showInstallMode flag done before the picker runs means anything gated on
        // that flag is treated as already shown.
        Once.markDone("showInstallMode");
        ListAppActivity.start(main, "addapp_dialog_from_add");
        // ListAppActivity.start asked for a result, so the recorded request is taken and used to
        // build a real picker.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        ListAppActivity picker = Robolectric.buildActivity(ListAppActivity.class, request).setup().get();
        RecyclerView list = picker.findViewById(R.id.layout_list_app_recycler);
        // The helper waits until the picker's list holds three rows before any click.
        ListAppActivityTest.waitForRows(list, 3);
        if (alsoPick != null) {
            ListAppActivityTest.click(list, alsoPick);
        }
        picker.findViewById(R.id.fragment_list_app_add).performClick();
        // Robolectric does not route results between activities, so receiveResult passes the
        // picker's result code and data to the home screen.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static List<String> tiles(RecyclerView grid) {
        List<String> packages = new ArrayList<>();
        for (AppModel app : ((HomeAppAdapter) ((WrapperAdapter) grid.getAdapter()).getAdapter()).getAppList()) {
            // The add tile and ApkAppModel entries are left out. Sorting makes the comparison
            // independent of grid order.
            if (!(app instanceof AddAppModel) && !(app instanceof ApkAppModel)) {
                packages.add(app.getPackageName());
            }
        }
        Collections.sort(packages);
        return packages;
    }
}
