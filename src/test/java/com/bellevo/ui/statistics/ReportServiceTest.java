/*
 * Checks that an event raised when the splash screen shows reaches both reporting back ends
 * through ReportService. The test builds SplashActivity, then deliverStartedReports replays each
 * start of ReportService that the app queued into one created service. The two await helpers then
 * poll each back end's recorded events until one with the wanted key appears.
 * deliverStartedReports and awaitDxEvent are public static, so other tests can reuse them.
 */
package com.bellevo.ui.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.dianxinos.dxservice.core.b;
import com.ipl.iplclient.core.IplReporter;
import com.pelvorix.vbox.main.splash.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ReportServiceTest {

    @Test
    public void anEventReportedByAScreenReachesTheStatisticsStandIns() throws Exception {
        // The splash screen reports the device's memory when it shows.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The service is fed only after the activity is set up, because the starts the activity
        // queued are what get delivered here.
        ReportService service = deliverStartedReports();
        // A non-null notification shows that the service called startForeground while it handled
        // the delivered starts.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        JSONObject data = (JSONObject) awaitDxEvent("device_memory").data;
        JSONObject report = awaitIplReport("device_memory");
        // Both back ends must carry the same memory figures, compared as strings.
        assertEquals(data.getString("all"), report.getString("all"));
        assertEquals(data.getString("available"), report.getString("available"));
        // The second back end's report also carries a token field, which the first event's data is
        // not checked for.
        assertTrue(report.has("token"));
    }

    /** Hands every start the app asked of ReportService to the service, as Android does. */
    public static ReportService deliverStartedReports() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ReportService> controller = Robolectric.buildService(ReportService.class).create();
        Intent intent;
        int startId = 0;
        // getNextStartedService removes each intent it returns, so each start is delivered once
        // and the loop ends when the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Starts aimed at other services are drained from the queue and dropped.
            if (new ComponentName(app, ReportService.class).equals(intent.getComponent())) {
                // The startId goes 1, 2, 3 and so on, the way Android numbers successive starts of
                // one running service.
                controller.withIntent(intent).startCommand(0, ++startId);
            }
        }
        return controller.get();
    }

    /** The statistics core's event of that key; reports run on a background task. */
    public static b.Event awaitDxEvent(String key) throws InterruptedException {
        // The loop polls up to 200 times, 25 ms apart, about 5 seconds in all, before the test
        // fails.
        for (int i = 0; i < 200; i++) {
            for (b.Event event : b.a(RuntimeEnvironment.getApplication()).getEvents()) {
                if (key.equals(event.key)) {
                    return event;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no event " + key);
    }

    /**
     * This uses the same 200 × 25 ms polling as awaitDxEvent. It matches on the report's "key"
     * field, and optString returns "" when that field is absent, so reports without a key never
     * match.
     */
    private static JSONObject awaitIplReport(String key) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (JSONObject report : IplReporter.getReports()) {
                if (key.equals(report.optString("key"))) {
                    return report;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no report " + key);
    }
}
