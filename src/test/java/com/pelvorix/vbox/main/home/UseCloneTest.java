/*
 * Robolectric tests that drive the home screen's grid of clones from the user's side: tapping a
 * tile, the tile's popup menu, the permission dialog and the loading screen. Shared helpers build
 * a home screen holding one clone through HomeScreenTest and lay the RecyclerView out at a fixed
 * size so its view holders exist. They then poll the main looper until the loading activity is
 * started and finishes. Results are read from the shadow application's queue of started
 * activities, from toasts, dialogs and AppPrefs. Each queued intent is consumed once by
 * getNextStartedActivity, so the order of taps, polls and reads matters.
 */
package com.pelvorix.vbox.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.bellevo.ui.inf.LibAppPluginOps;
import com.pelvorix.vbox.client.core.InstalledApkManager;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.util.AppPrefs;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UseCloneTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The home screen with one clone, "Alpha", on its grid. */
    static MainActivity homeWithAlpha() throws InterruptedException {
        // The clone is registered before the home screen is built, so the grid's first load
        // already includes it.
        HomeScreenTest.clone("com.example.alpha", "Alpha");
        MainActivity main = HomeScreenTest.home();
        // Two tiles are expected, and the tests treat position 1 as Alpha's. When Alpha is
        // removed, the list shrinks to a single tile with an empty label.
        HomeScreenTest.tiles(main, 2);
        return laidOut(main);
    }

    /** The grid laid out, so that its tiles can be tapped. */
    static MainActivity laidOut(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.home_launcher);
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // this findViewHolderForAdapterPosition would return null. EXACTLY specs fix the size at
        // 480 by 800 whatever the parent is.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return main;
    }

    static View tile(MainActivity main, int position) {
        // The position must already be bound by laidOut; for an unbound position the holder is
        // null and this line throws NullPointerException.
        return ((RecyclerView) main.findViewById(R.id.home_launcher)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Follows the tap to the loading screen and returns what it starts. */
    static Intent openedThroughTheLoadingScreen() throws InterruptedException {
        LoadingActivity screen = loadingScreen();
        // Polls up to 200 times with 10 ms real sleeps, about 2 s in all. Each round idles the
        // main looper so that work posted from other threads runs, and the loop stops as soon as
        // the screen is finishing.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen.isFinishing());
        // loadingScreen has already taken the loading screen's own intent off the queue, so the
        // next started activity is the one the loading screen launched.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The loading screen the tap started, as Android starts it. */
    private static LoadingActivity loadingScreen() throws InterruptedException {
        Intent loading = null;
        // Waits in the same way, up to about 2 s, for the tap's start request to appear in the
        // application's queue.
        for (int i = 0; i < 200 && loading == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            loading = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        // Robolectric records a started activity but does not run it, so the test builds
        // LoadingActivity from the recorded intent, with its extras, and takes it through create,
        // start and resume.
        return Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
    }

    @Test
    public void tappingACloneOpensItThroughTheLoadingScreenAndCountsTheLaunch() throws Exception {
        MainActivity main = homeWithAlpha();
        tile(main, 1).performClick();
        Intent started = openedThroughTheLoadingScreen();
        assertEquals("com.example.alpha.Main", started.getComponent().getClassName());
        // The launch carries user id 0; the default of -1 would show the extra missing.
        assertEquals(0, started.getIntExtra(InstalledApkManager.EXTRA_USER_ID, -1));
        // Preferences start empty in each test, so one launch takes each counter from 0 to 1 and
        // records Alpha's package as the last one launched.
        assertEquals(1, AppPrefs.getInstance().getInt("app_lanuch_count", 0));
        assertEquals("com.example.alpha", AppPrefs.getInstance().getString("LastLanuchAppName"));
        assertEquals(1, AppPrefs.getInstance().getInt("launchDualAppCount", 0));
    }

    @Test
    public void aCloneNeedingPermissionsAsksForThemFirstAndOpensOnceGranted() throws Exception {
        MainActivity main = homeWithAlpha();
        // The package manager's mutable PackageInfo is edited after the home screen is built but
        // before any tap, so the launch check sees the clone now declaring CAMERA.
        PackageInfo camera = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.alpha");
        camera.requestedPermissions = new String[]{"android.permission.CAMERA"};

        // First round: the system answers DENIED, the activity shows msg_not_granted, and after
        // idling nothing is started.
        answer(main, askThroughTheDialog(main), PackageManager.PERMISSION_DENIED);
        assertEquals(main.getString(R.string.msg_not_granted), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent request = askThroughTheDialog(main);
        // Second round: the grant is also recorded on the shadow application before the result
        // arrives, so a later permission check agrees with the GRANTED answer.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        answer(main, request, PackageManager.PERMISSION_GRANTED);
        assertEquals("com.example.alpha.Main", openedThroughTheLoadingScreen().getComponent().getClassName());
    }

    /** Taps the tile and agrees to be asked: the system's permission request it then sends. */
    private Intent askThroughTheDialog(MainActivity main) {
        tile(main, 1).performClick();
        // A clone that requests permissions shows a PermissionDialog on tap instead of launching.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof PermissionDialog);
        ask.findViewById(R.id.btn_ok).performClick();
        // Takes the next intent off the application's started-activity queue and ignores it, so
        // the request cannot later be read as the loading screen or break the null check after a
        // denial.
        shadowOf(app).getNextStartedActivity();
        // The request itself is taken from the activity's for-result queue. The assertion below
        // checks that it names exactly the one permission, CAMERA.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("android.permission.CAMERA"),
                Arrays.asList(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        return request;
    }

    /** The system's answer to the permission request, as it comes back to the activity. */
    private static void answer(MainActivity main, Intent request, int result) {
        // The result data is built as the system's permission screen returns it: the requested
        // names echoed back and a one-element results array holding the given grant value.
        // receiveResult matches it to the original request and delivers it to onActivityResult.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(main).receiveResult(request, android.app.Activity.RESULT_OK, data);
    }

    @Test
    public void theTileMenuGivesTheCloneALauncherShortcutThatOpensIt() throws Exception {
        MainActivity main = homeWithAlpha();
        // The tile's menu button opens a PopupWindow, found as the application's latest popup.
        tile(main, 1).findViewById(R.id.item_app_menu).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.item_shortcut).performClick();
        assertEquals(main.getString(R.string.shortcut_created), ShadowToast.getTextOfLatestToast());

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The shortcut's short label is the clone's label with "+" appended, so "Alpha" becomes
        // "Alpha+", and its intent opens the clone's main class.
        assertEquals("Alpha+", pinned.get(0).getShortLabel().toString());
        assertEquals("com.example.alpha.Main", pinned.get(0).getIntent().getComponent().getClassName());
        assertNotNull(pinned.get(0).getIcon());
    }

    @Test
    public void removingAsksToConfirmThenUninstallsTheCloneAndItsTileGoes() throws Exception {
        MainActivity main = homeWithAlpha();
        // The HOME_APP_INDEX entry is seeded so the test can check that removal deletes it as
        // well.
        app.getSharedPreferences("HOME_APP_INDEX", Context.MODE_PRIVATE).edit().putString("com.example.alpha", "1").commit();
        tile(main, 1).findViewById(R.id.item_app_menu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel leaves both the tile and the installed clone in place.
        confirm.findViewById(R.id.dialog_btn_cancle).performClick();
        assertEquals(2, HomeScreenTest.tiles(main, 2).size());
        assertNotNull(LibAppPluginOps.getInstalledAppInfo("com.example.alpha", 0));

        tile(main, 1).findViewById(R.id.item_app_menu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_delete).performClick();
        // Once the clone is deleted, only the empty-label tile remains, the package is uninstalled
        // for user 0, and its index entry is gone.
        assertEquals(Arrays.asList(""), HomeScreenTest.tiles(main, 1));
        assertNull(LibAppPluginOps.getInstalledAppInfo("com.example.alpha", 0));
        assertFalse(app.getSharedPreferences("HOME_APP_INDEX", Context.MODE_PRIVATE).contains("com.example.alpha"));
    }

    @Test
    public void aCloneThatCannotStartGetsTheRuntimeErrorDialog() throws Exception {
        // Unlike homeWithAlpha, the package is installed directly from an apk path map, and this
        // clone's launch is expected to fail.
        ListAppActivityTest.device("com.example.quiet", "Quiet", false);
        LinkedHashMap<String, Integer> apks = new LinkedHashMap<>();
        apks.put("/data/app/com.example.quiet/base.apk", 32);
        LibAppPluginOps.installPackages(apks, null);
        MainActivity main = HomeScreenTest.home();
        HomeScreenTest.tiles(main, 2);
        tile(laidOut(main), 1).performClick();
        LoadingActivity screen = loadingScreen();
        // Polls up to about 2 s until the latest dialog is a RuntimeErrorDialog.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof RuntimeErrorDialog); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Cancelling the error dialog finishes the loading screen without starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void removingTheDeviceAppRemovesItsClonesTile() throws Exception {
        MainActivity main = homeWithAlpha();
        shadowOf(app.getPackageManager()).deletePackage("com.example.alpha");
        // The package is deleted from the shadow package manager and a PACKAGE_REMOVED broadcast
        // with a package: URI is sent, as Android does on uninstall. The home screen reacts by
        // dropping the clone's tile.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.alpha")));
        assertEquals(Arrays.asList(""), HomeScreenTest.tiles(main, 1));
    }
}
