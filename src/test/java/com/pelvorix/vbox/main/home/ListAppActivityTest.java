/*
 * Robolectric tests drive the app picker end to end. Each test installs fake device apps into the
 * shadow package manager, opens the picker through its own start method from a throwaway host
 * activity, and waits for the list to fill. Rows are read by binding a fresh view holder for each
 * adapter position, so the checks see every row, not only those laid out on screen, and clicks go
 * to those freshly bound views. Results are read from the intent the picker sets before finishing.
 * One-time flags in Once and the stored install mode decide which dialogs appear, so each test
 * sets them before opening the picker.
 */
package com.pelvorix.vbox.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.home.models.ApkDataLite;
import com.pelvorix.vbox.main.util.AppPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListAppActivityTest {

    /**
     * Application context shared by the tests for package-manager shadows, broadcasts and string
     * lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pickerListsLaunchableDeviceAppsUnderHeadersInPagesOf25AndCountsTheSelection() throws Exception {
        // 30 launchable apps are installed in all: WhatsApp plus App 10 through App 38, since the
        // loop bound 39 is exclusive.
        device("com.whatsapp", "WhatsApp", true);
        for (int i = 10; i < 39; i++) {
            device("com.example.app" + i, "App " + i, true);
        }
        // Installed without a launcher activity, so the list must never show it.
        device("com.example.hidden", "Hidden", false);
        // Marked done before opening, so the picker starts with that one-time step already passed.
        Once.markDone("guide_addapps_btn");
        ListAppActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.layout_list_app_recycler);
        // The first page holds 25 apps plus the two header rows, giving 27; the second wait
        // expects 32 once the other 5 apps arrive (2 headers + 30 apps).
        waitForRows(list, 27);
        assertEquals(Arrays.asList("Recommended", "WhatsApp", "Other apps"), rows(list).subList(0, 3));
        waitForRows(list, 32);
        assertFalse(rows(list).contains("Hidden"));
        // The app's own name must not appear among the rows.
        assertFalse(rows(list).contains(context.getString(R.string.app_name)));

        TextView add = picker.findViewById(R.id.fragment_list_app_add);
        // One app is already counted before any click, and clicking App 20 raises the count to
        // two.
        assertEquals("Add (1)", add.getText().toString());
        click(list, "App 20");
        assertEquals("Add (2)", add.getText().toString());
        assertTrue(add.isEnabled());
        // With a selection made, the menu row is expected to be hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.list_app_menu).getVisibility());
    }

    @Test
    public void aNewUsersPickerListsARecommendedAppOnceAfterItsFirstShowing() throws Exception {
        device("com.whatsapp", "WhatsApp", true);
        device("com.example.alpha", "Alpha", true);
        Once.markDone("FirstShowInstallAppList");
        // Opened from the new-user source with FirstShowInstallAppList already done; the second
        // header then reads "All apps" rather than the "Other apps" seen from the add source.
        ListAppActivity picker = openPicker("addapp_dialog_from_newuser");
        RecyclerView list = picker.findViewById(R.id.layout_list_app_recycler);
        // Runs main-looper tasks posted up to two seconds ahead before the rows are counted.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitForRows(list, 4);
        assertEquals(Arrays.asList("Recommended", "WhatsApp", "All apps", "Alpha"), rows(list));
    }

    @Test
    public void searchFiltersByLabelIgnoringCaseAndReturnsThePickedApp() throws Exception {
        device("com.tencent.mm", "WeChat", true);
        device("com.example.chatter", "Chatter", true);
        device("com.example.notes", "Notes", true);
        Once.markDone("showInstallMode");
        Once.markDone("guide_addapps_btn");
        // With the mode dialog already done and 256 stored as installMode, the picked result
        // carries 256 without asking.
        AppPrefs.getInstance().put("installMode", 256);
        ListAppActivity picker = openPicker();
        // After this click on WeChat in the main list, the menu is expected to be visible, and
        // search is opened from it.
        click((RecyclerView) picker.findViewById(R.id.layout_list_app_recycler), "WeChat");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.list_app_menu).getVisibility());
        picker.findViewById(R.id.list_app_search).performClick();
        ShadowLooper.idleMainLooper();
        // Backing out of search removes its views, so the input can no longer be found, and the
        // menu comes back.
        picker.findViewById(R.id.fragment_search_back).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(picker.findViewById(R.id.fragment_search_input));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.list_app_menu).getVisibility());

        picker.findViewById(R.id.list_app_search).performClick();
        ShadowLooper.idleMainLooper();
        EditText input = picker.findViewById(R.id.fragment_search_input);
        RecyclerView results = picker.findViewById(R.id.fragment_search_result);
        // The mixed-case query "cHAT" matches both WeChat and Chatter; an empty query gives no
        // results, and "wec" narrows them to WeChat.
        input.setText("cHAT");
        waitForRows(results, 2);
        assertTrue(rows(results).containsAll(Arrays.asList("WeChat", "Chatter")));
        input.setText("");
        waitForRows(results, 0);
        input.setText("wec");
        waitForRows(results, 1);
        // Clicking the result finishes the picker at once with only WeChat's package, because no
        // mode dialog is needed.
        click(results, "WeChat");
        assertPicked(picker, 256, "com.tencent.mm");
    }

    @Test
    public void installModeIsAskedUntilItIsRemembered() throws Exception {
        device("com.whatsapp", "WhatsApp", true);
        // No install mode is stored and no one-time flag is set here, so the guide shows on first
        // open.
        ListAppActivity picker = openPicker();
        View guide = picker.findViewById(R.id.list_app_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The guide view acts as the add button. Choosing without remember returns 256 for this
        // pick only, and the stored setting still reads back the default 32 rather than 256.
        chooseMode(picker, guide, R.id.fragment_set_mode_ghost_shortcut, false);
        assertPicked(picker, 256, "com.whatsapp");
        assertEquals(32, AppPrefs.getInstance().getInt("installMode", 32));

        // On the second open the guide stays hidden; choosing with remember marks showInstallMode
        // done.
        picker = openPicker();
        assertEquals(View.GONE, picker.findViewById(R.id.list_app_guide).getVisibility());
        chooseMode(picker, picker.findViewById(R.id.fragment_list_app_add), R.id.fragment_set_mode_ghost_check, true);
        assertPicked(picker, 256, "com.whatsapp");

        // On the third open the remembered choice skips the dialog, and the result still carries
        // 256.
        picker = openPicker();
        picker.findViewById(R.id.fragment_list_app_add).performClick();
        assertNull(picker.getSupportFragmentManager().findFragmentByTag("installMode"));
        assertPicked(picker, 256, "com.whatsapp");
    }

    @Test
    public void appsInstalledOrRemovedWhileThePickerIsOpenJoinOrLeaveTheList() throws Exception {
        device("com.example.alpha", "Alpha", true);
        ListAppActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.layout_list_app_recycler);
        // Not launchable, so its install broadcast must not add a row.
        device("com.example.hidden", "Hidden", false);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.hidden")));
        device("com.example.beta", "Beta", true);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.beta")));
        // Beta is announced as both added and replaced; the wait for exactly 3 rows shows that it
        // is listed only once.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.beta")));
        waitForRows(list, 3);
        assertEquals(Arrays.asList("All apps", "Alpha", "Beta"), rows(list));

        // Removing Alpha from the package manager and broadcasting it drops its row, leaving 2,
        // and the Add button becomes disabled.
        shadowOf(context.getPackageManager()).deletePackage("com.example.alpha");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        waitForRows(list, 2);
        assertFalse(picker.findViewById(R.id.fragment_list_app_add).isEnabled());
    }

    @Test
    public void withNothingSelectedAddDoesNothingAndBackReturnsNoApps() throws Exception {
        device("com.example.alpha", "Alpha", true);
        ListAppActivity picker = openPicker();
        // Alpha is the only app; after this click the Add button is expected to be disabled and to
        // show the choose-one-app prompt.
        click((RecyclerView) picker.findViewById(R.id.layout_list_app_recycler), "Alpha");
        TextView add = picker.findViewById(R.id.fragment_list_app_add);
        assertFalse(add.isEnabled());
        assertEquals(context.getString(R.string.alert_choose_one_app), add.getText().toString());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.list_app_menu).getVisibility());
        // Clicking the disabled button must not finish the picker.
        add.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picker.isFinishing());

        // Back finishes with a result intent that names ListAppFragment as its origin and holds no
        // app list extra.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals("ListAppFragment", shadowOf(picker).getResultIntent().getStringExtra("back_from"));
        assertNull(shadowOf(picker).getResultIntent().getParcelableArrayListExtra("va.extra.APP_INFO_LIST"));
    }

    /**
     * Opens the install-mode dialog by clicking the given view, picks the mode option, optionally
     * ticks remember and confirms. The dialog is looked up by its fragment tag "installMode", so
     * the looper is idled after the click to let that fragment attach. The last check ties
     * remember to the showInstallMode Once flag.
     */
    private void chooseMode(ListAppActivity picker, View add, int mode, boolean remember) {
        add.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picker.isFinishing());
        View dialog = ((InstallModeDialog) picker.getSupportFragmentManager().findFragmentByTag("installMode")).getView();
        dialog.findViewById(mode).performClick();
        if (remember) {
            dialog.findViewById(R.id.fragment_set_mode_remember).performClick();
        }
        dialog.findViewById(R.id.fragment_set_mode_ok).performClick();
        assertEquals(remember, Once.beenDone("showInstallMode"));
    }

    private static void assertPicked(Activity picker, int mode, String... packages) {
        // The picker must be finishing with RESULT_OK and the given install mode; -1 is read if
        // the extra is missing.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(mode, result.getIntExtra("installMode", -1));
        List<String> picked = new ArrayList<>();
        // Each list entry is cast to ApkDataLite, and the package names must match the given ones
        // in the same order.
        for (Object app : result.getParcelableArrayListExtra("va.extra.APP_INFO_LIST")) {
            picked.add(((ApkDataLite) app).packageName);
        }
        assertEquals(Arrays.asList(packages), picked);
    }

    private ListAppActivity openPicker() throws Exception {
        // Default source used by most tests.
        return openPicker("addapp_dialog_from_add");
    }

    private ListAppActivity openPicker(String source) throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Starting through ListAppActivity.start captures the real launch intent, carrying the
        // given source, from the host; a new controller then replays it.
        ListAppActivity.start(host, source);
        ListAppActivity picker = Robolectric.buildActivity(ListAppActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.layout_list_app_recycler);
        // Polls up to 300 times at 10 ms, about 3 s, so work on other threads can post the first
        // rows. It returns even if the list stays empty; tests that need an exact count call
        // waitForRows.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return picker;
    }

    /** A device app; a launchable one has a launcher activity. */
    static void device(String packageName, String label, boolean launchable) {
        // Installs a PackageInfo with a label and an APK path in the shadow package manager.
        // Launchable apps also get a Main activity with a MAIN/LAUNCHER filter, and that filter is
        // what keeps the hidden app out of the picker.
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(context.getPackageManager()).installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /** The rows' texts (header titles and app labels), each bound as the list binds it. */
    static List<String> rows(RecyclerView list) {
        // Each call rebinds every position, so the result reflects the adapter's current data
        // rather than what is on screen.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(((TextView) row.findViewById(label(row))).getText().toString());
        }
        return rows;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder for each position means clicks reach the listeners set during binding, with
        // no need for a laid-out child.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int label(View row) {
        // App rows carry item_list_app_label, and rows without it are read as header rows.
        return row.findViewById(R.id.item_list_app_label) != null ? R.id.item_list_app_label : R.id.item_list_app_header_title;
    }

    static void click(RecyclerView list, String label) {
        // The label must be present; its position is found by rebinding all rows first.
        row(list, rows(list).indexOf(label)).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void waitForRows(RecyclerView list, int count) throws InterruptedException {
        // Polls up to 300 times at 10 ms, idling the main looper each time, then asserts the exact
        // count, so a list that overshoots fails as well.
        for (int i = 0; i < 300 && rows(list).size() != count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, rows(list).size());
    }
}
