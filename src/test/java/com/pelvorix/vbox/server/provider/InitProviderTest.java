/*
 * Drives InitProvider through ContentResolver.call, as a client process would, and pins down its
 * admission rules. An admitted init's reply carries a ClientConfig and no err_code; a refused one
 * carries err_code -1. The tests move Robolectric's clock with advance to step through the retry
 * window, the per-minute average over two minutes, and the hour-long lockout. The last test covers
 * the start-activity call, which starts the intent and registers the clone's process under the
 * given user.
 */
package com.pelvorix.vbox.server.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelvorix.vbox.client.ClientInfo;
import com.pelvorix.vbox.client.process.ProcessManager;
import com.pelvorix.vbox.interfaces.ApkClient;
import com.pelvorix.vbox.os.UserInfoManager;
import com.pelvorix.vbox.parcel.ESProcessInfo;
import com.pelvorix.vbox.server.esservice.am.ClientConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

// Instrumented so that the provider's System.currentTimeMillis() follows Robolectric's clock.
@Config(instrumentedPackages = "com.pelvorix.vbox.server.provider")
@RunWith(RobolectricTestRunner.class)
public class InitProviderTest {
    private static final long MINUTE = 60 * 1000;

    /**
     * Sends one init for a client with vpid 3 and vuid 1 under the given process name. The
     * ClientInfo carries an ApkClient stub with no methods overridden as the client. Returns the
     * provider's reply bundle.
     */
    private Bundle init(String processName) {
        Bundle extras = new Bundle();
        extras.putInt("vpid", 3);
        extras.putInt("vuid", 1);
        extras.putParcelable("info", new ClientInfo(3, new ApkClient.ApkClientStub() { }));
        extras.putString("process_name", processName);
        extras.putString("package_name", "com.example.clone");
        return RuntimeEnvironment.getApplication().getContentResolver()
                .call(Uri.parse("content://virtual.service.InitProvider"), "_es_|_initprocess_", null, extras);
    }

    /**
     * Both keys are checked, so a reply holding a config next to an error code counts as refused.
     */
    private static boolean admitted(Bundle reply) {
        return reply.containsKey("clientconfig") && !reply.containsKey("err_code");
    }

    private static void advance(long ms) {
        // The clock moves only here; all calls between two advances see the same time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    @Test
    public void clientInitIsAdmittedThenRefusedAfterItsRetriesInOneWindow() {
        // The first init counts as try 1, so the loop from 2 to 11 brings the window to 11
        // admitted tries, and the twelfth is refused.
        ClientConfig config = init("com.example.clone:p").getParcelable("clientconfig");
        assertEquals(3, config.vpid);
        assertEquals(1, config.userId);
        // The device info is expected to use user 0's advertising id, though the init asks for
        // vuid 1.
        assertEquals(UserInfoManager.get().getUserInfo(0).adid, config.deviceInfo.adid);
        for (int i = 2; i <= 11; i++) {
            assertTrue(admitted(init("com.example.clone:p")));
        }
        assertEquals(-1, init("com.example.clone:p").getInt("err_code"));
    }

    @Test
    public void retryRulesArePerProcessAndAverageAfterTwoMinutes() {
        // Twelve tries use up "busy" in this window; the other names below are expected to be
        // unaffected.
        for (int i = 0; i < 12; i++) {
            init("busy");
        }
        assertTrue(admitted(init("other")));
        // No process name: never counted.
        for (int i = 0; i < 13; i++) {
            assertTrue(admitted(init(null)));
        }
        // 5 tries in 2 minutes is 2.5 a minute: refused; 2 tries in 2 minutes is 1: admitted.
        for (int i = 0; i < 4; i++) {
            init("fast");
        }
        init("slow");
        advance(2 * MINUTE);
        assertEquals(-1, init("fast").getInt("err_code"));
        assertTrue(admitted(init("slow")));
        // A new window admits the refused process again.
        advance(5 * MINUTE);
        // Seven minutes after its first try (2 + 5), busy is in a new window and is admitted
        // again.
        assertTrue(admitted(init("busy")));
    }

    @Test
    public void afterTwoWindowsAProcessIsLockedOutForAnHourAndReportedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Each pass makes two admitted tries a minute apart, then waits 6 more minutes, so the
        // next try opens a new window. Two such windows in a row set up the lockout.
        for (int window = 0; window < 2; window++) {
            assertTrue(admitted(init("loop")));
            advance(MINUTE);
            assertTrue(admitted(init("loop")));
            advance(6 * MINUTE);
        }
        // The third window's first try is admitted; the next ones are refused for an hour.
        assertTrue(admitted(init("loop")));
        // Two refusals, yet exactly one report is expected below: the lockout is reported once,
        // not on each refusal.
        assertEquals(-1, init("loop").getInt("err_code"));
        assertEquals(-1, init("loop").getInt("err_code"));
        int reports = 0;
        // Reports are found among the started services by their V_KEY extra; the loop drains the
        // whole started queue.
        for (Intent it; (it = shadowOf(app).getNextStartedService()) != null; ) {
            if ("init_provider_max_try".equals(it.getStringExtra("V_KEY"))) {
                reports++;
            }
        }
        assertEquals(1, reports);
        // An hour after the lockout began, the same process name is admitted again.
        advance(60 * MINUTE);
        assertTrue(admitted(init("loop")));
    }

    @Test
    public void startActivityStartsTheIntentAsTheCloneOfItsUser() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName("com.example.clone", "com.example.clone.Main"));
        Bundle extras = new Bundle();
        extras.putInt("vuid", 2);
        extras.putParcelable("intent", intent);
        // The call returns no bundle. The test expects it to start the intent's activity and to
        // leave a process for com.example.clone under user 2 in ProcessManager's running list.
        assertNull(app.getContentResolver().call(Uri.parse("content://virtual.service.InitProvider"),
                "_es_|_start_activity_", null, extras));
        assertEquals(intent.getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
        boolean running = false;
        for (ESProcessInfo p : ProcessManager.get().getRunningProcesses()) {
            running |= "com.example.clone".equals(p.packageName) && p.userId == 2;
        }
        assertTrue(running);
    }
}
