/*
 * Checks, with ESApplication as the Robolectric application, that the app schedules TraceHelper's
 * alive alarm. It also checks that a logged event and an uncaught exception each reach the trace
 * server as a JSON post carrying the stored token. TraceHelper is pointed at a LoopbackServer
 * through the trace.base.url system property, which tearDown clears again.
 */
package com.pelvorix.vbox.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pelvorix.vbox.main.ESApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = ESApplication.class)
public class TraceHelperTest {

    private final LoopbackServer server;

    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and
     * property value.
     */
    public TraceHelperTest() throws Exception {
        server = new LoopbackServer("ok");
        System.setProperty("trace.base.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("trace.base.url");
    }

    @Test
    public void aTracedEventAndACrashArePostedToTheTraceUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app started the alive alarm of the trace service.
        boolean aliveAlarm = false;
        // Each scheduled alarm's PendingIntent is resolved to its saved intent; one with the alive
        // action is enough.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent target = shadowOf(alarm.operation).getSavedIntent();
            aliveAlarm |= TraceHelper.ACTION_ALARM_REPORT_ALIVE.equals(target.getAction());
        }
        assertTrue(aliveAlarm);

        TraceHelper.logEvent("home_add_click");
        // The app's crash handler is the default one.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // Robolectric only records startService calls. This loop drains the recorded ones and
        // replays each one aimed at TraceHelper into a created service, with rising start ids, so
        // the event and the crash get handled. Intents for other services are dropped.
        ServiceController<TraceHelper> controller = Robolectric.buildService(TraceHelper.class).create();
        Intent intent;
        int startId = 0;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (TraceHelper.class.getName().equals(intent.getComponent().getClassName())) {
                controller.withIntent(intent).startCommand(0, ++startId);
            }
        }

        String event = null;
        String crash = null;
        LoopbackServer.Request request;
        // Stops once both are found, or when take waits 10 seconds with nothing; a post to any
        // other path fails the test.
        while ((event == null || crash == null) && (request = server.take()) != null) {
            assertEquals("/crash/crash/reportCrash.do", request.path);
            JSONObject report = new JSONObject(new String(request.body, "UTF-8"));
            // Each post is expected to carry the token that AppPrefs stores under "token".
            assertEquals(AppPrefs.getInstance().getString("token"), report.getString("token"));
            if ("home_add_click".equals(report.optString("event"))) {
                event = report.getString("event");
            }
            // Matched on the exception's toString line, so a full stack trace in the field still
            // matches.
            if (report.optString("crash").contains("java.lang.IllegalStateException: boom")) {
                crash = report.getString("crash");
            }
        }
        assertNotNull(event);
        assertNotNull(crash);
    }
}
