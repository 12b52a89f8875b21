/*
 * Tests for the task manager, white list, speed-up, about and privacy screens. Clones are started
 * through the loading screen so the runtime's process list holds them, running() reads that list
 * back as package names, and screens are opened by replaying the intent a click started. The white
 * list kept by AppInfoHelper decides which clones survive clean-ups and which rows show the kept
 * tag. Row lookups idle the main looper first and search only laid-out children. Available memory
 * is faked through the shadow ActivityManager so that the released amount can be checked.
 */
package com.pelvorix.vbox.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvorix.vbox.client.process.ProcessManager;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.parcel.ESProcessInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsScreensTest {

    @Before
    public void stopEveryClone() {
        // The runtime's list of running clones lives as long as the test process.
        ProcessManager.get().killAppsExcept(null);
    }

    /** A device app with a launcher activity, cloned and opened through the loading screen. */
    static void runClone(String pkg, String label) throws InterruptedException {
        HomeScreenTest.clone(pkg, label);
        LoadingActivity.start(RuntimeEnvironment.getApplication(), pkg, 0);
        UseCloneTest.openedThroughTheLoadingScreen();
    }

    static List<String> running() {
        List<String> list = new ArrayList<>();
        // Package names in the order the process manager reports them; tests compare this to exact
        // lists, so order matters.
        for (ESProcessInfo p : ProcessManager.get().getRunningProcesses()) {
            list.add(p.packageName);
        }
        return list;
    }

    static View row(RecyclerView list, int nameId, String name) {
        // Idling first lets pending adapter updates lay out, since only attached children are
        // searched; a name that is not found fails with AssertionError.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(nameId)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static void setAvailableMemory(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Only availMem is set; the shadow ActivityManager hands this info to the app's memory
        // queries.
        info.availMem = bytes;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void taskManagerListsRunningClonesStopsOneOrAllButTheWhiteListed() throws Exception {
        runClone("com.example.chat", "Chat");
        runClone("com.example.mail", "Mail");
        runClone("com.example.maps", "Maps");
        // Maps is white-listed, so its row shows the kept tag and no stop button, and no clean-up
        // stops it.
        AppInfoHelper.setWhiteList(new ArrayList<>(Arrays.asList("com.example.maps")));
        MainActivity main = HomeScreenTest.home();
        main.findViewById(R.id.main_task_manager).performClick();
        TaskManagerActivity activity = Robolectric.buildActivity(TaskManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_task);

        View chat = row(list, R.id.item_app_name, "Chat");
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(((ImageView) chat.findViewById(R.id.item_app_icon)).getDrawable());
        assertTrue(((TextView) chat.findViewById(R.id.item_ocupy_mem)).getText().toString().startsWith("Memory: "));
        View maps = row(list, R.id.item_app_name, "Maps");
        assertEquals(View.VISIBLE, maps.findViewById(R.id.white_list_tag).getVisibility());
        assertEquals(View.GONE, maps.findViewById(R.id.btn_clean_up).getVisibility());

        // Stopping Chat removes it from both the runtime list and the adapter, leaving Mail and
        // then Maps.
        chat.findViewById(R.id.btn_clean_up).performClick();
        assertEquals(Arrays.asList("com.example.mail", "com.example.maps"), running());
        assertEquals(2, list.getAdapter().getItemCount());

        // Clean now opens a dialog whose start button stops every clone not on the white list,
        // leaving only Maps.
        activity.findViewById(R.id.action_clean_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_clean_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.example.maps"), running());
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, R.id.item_app_name, "Maps");

        // With only white-listed clones left, clean now shows the all-white-list toast.
        activity.findViewById(R.id.action_clean_now).performClick();
        assertEquals(activity.getString(R.string.all_white_list_toast), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whiteListShowsAddsAndRemovesKeptAppsAndTheTaskManagerHonoursIt() throws Exception {
        runClone("com.example.chat", "Chat");
        runClone("com.example.mail", "Mail");
        // Opened directly, without the main screen, since the clones are already running.
        TaskManagerActivity tasks = Robolectric.setupActivity(TaskManagerActivity.class);
        tasks.findViewById(R.id.btn_white_list).performClick();
        ActivityController<WhiteListShowActivity> shown = Robolectric.buildActivity(WhiteListShowActivity.class, shadowOf(tasks).getNextStartedActivity()).setup();
        WhiteListShowActivity whiteList = shown.get();
        RecyclerView kept = whiteList.findViewById(R.id.whitelist_white_list);
        // Nothing is kept yet, so the shown list is empty.
        assertEquals(0, kept.getAdapter().getItemCount());

        whiteList.findViewById(R.id.add_white_list_img_rl).performClick();
        Intent open = shadowOf(whiteList).getNextStartedActivity();
        AddWhiteListActivity add = Robolectric.buildActivity(AddWhiteListActivity.class, open).setup().get();
        ListView apps = add.findViewById(R.id.add_white_list_apps);
        // The add screen lists both running clones with Mail at position 1; clicking it stores
        // Mail as the white list and finishes.
        assertEquals(2, apps.getCount());
        assertEquals("Mail", apps.getItemAtPosition(1));
        apps.performItemClick(null, 1, 1);
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList("com.example.mail"), AppInfoHelper.getWhiteList());

        // Pausing and resuming the shown list reloads it, so the newly kept app appears.
        shown.pause().resume();
        View mail = row(kept, R.id.white_item_app_name, "Mail");
        assertEquals(1, kept.getAdapter().getItemCount());
        // A newly started task manager reads the same list and tags Mail's row.
        tasks = Robolectric.setupActivity(TaskManagerActivity.class);
        View task = row((RecyclerView) tasks.findViewById(R.id.recyclerview_task), R.id.item_app_name, "Mail");
        assertEquals(View.VISIBLE, task.findViewById(R.id.white_list_tag).getVisibility());

        // Removing Mail empties both the shown list and the stored white list.
        mail.findViewById(R.id.btn_remove_white).performClick();
        assertEquals(0, kept.getAdapter().getItemCount());
        assertEquals(new ArrayList<String>(), AppInfoHelper.getWhiteList());
        whiteList.findViewById(R.id.title_back).performClick();
        assertTrue(whiteList.isFinishing());
    }

    @Test
    public void speedUpStopsTheOthersNamesThemAndShowsTheMemoryReleased() throws Exception {
        runClone("com.example.chat", "Chat");
        runClone("com.example.maps", "Maps");
        AppInfoHelper.setWhiteList(new ArrayList<>(Arrays.asList("com.example.maps")));
        MainActivity main = HomeScreenTest.home();
        main.findViewById(R.id.main_task_manager).performClick();
        TaskManagerActivity activity = Robolectric.buildActivity(TaskManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // 100 MiB before (100 << 20 = 104,857,600 bytes) and 105 MiB after, so the dialog should
        // report 5 MiB released, formatted by the platform Formatter.
        setAvailableMemory(100L << 20);
        // Snapshot of the Timer threads already alive, so the final check can tell whether the
        // dialog's own timer thread has ended.
        Set<Thread> timers = timerThreads();
        activity.findViewById(R.id.action_clean_now).performClick();
        // The first clean-up shows the introduction dialog; its start button opens the speed-up
        // dialog and stops Chat, leaving Maps.
        assertTrue(ShadowDialog.getLatestDialog() instanceof IntroduceCleanUpDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_clean_up).performClick();

        Dialog speedUp = ShadowDialog.getLatestDialog();
        assertTrue(speedUp instanceof SpeedUpDialog);
        assertEquals(Arrays.asList("com.example.maps"), running());
        TextView name = speedUp.findViewById(R.id.speed_up_process_name);
        // The names are shown from a timer thread.
        for (int i = 0; i < 200 && !"Chat".contentEquals(name.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Chat is the only clone stopped, so its name is the one expected.
        assertEquals("Chat", name.getText().toString());

        setAvailableMemory(105L << 20);
        // Advancing the looper by the dialog's delay runs its finishing step, which shows the
        // finish animation, the completion title and the released memory.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SpeedUpDialog.DELAY_MS));
        assertEquals(View.VISIBLE, speedUp.findViewById(R.id.finish_anim_rl).getVisibility());
        assertEquals(activity.getString(R.string.accelerated_completion),
                ((TextView) speedUp.findViewById(R.id.speed_up_title)).getText().toString());
        assertEquals(Formatter.formatFileSize(activity, 5L << 20) + " of memory released",
                ((TextView) speedUp.findViewById(R.id.clean_success_release_memory)).getText().toString());
        speedUp.findViewById(R.id.dialog_speed_up_succe_close).performClick();
        assertTrue(!speedUp.isShowing());
        // The names' timer thread ends with them.
        for (int i = 0; i < 200 && !timers.containsAll(timerThreads()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Every Timer thread alive now must have existed before the clean-up; an extra one means
        // the dialog's timer kept running.
        assertTrue(timers.containsAll(timerThreads()));
    }

    /**
     * Collects live threads whose name starts with "Timer-", the name java.util.Timer gives its
     * thread when none is passed.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void aboutAndPrivacyScreensShowTheirTextAndCloseByTheBackArrow() throws Exception {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // The version is compared as literal text.
        assertEquals("Version 1.1.3.3", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.title_back).performClick();
        assertTrue(about.isFinishing());

        PrivacyActivity privacy = Robolectric.setupActivity(PrivacyActivity.class);
        privacy.findViewById(R.id.title_back).performClick();
        assertTrue(privacy.isFinishing());
    }
}
