/*
 * Tests that FeedBackUtils keeps a report it cannot pass on and sends it with the next one. The
 * first sendReport runs against a substitute application whose startForegroundService throws, and
 * the test expects that exception to reach it and one record to be left in FeedBackDatabase. The
 * second runs with the real application again. After it, the database is expected to empty and the
 * last entry of a.getFeedback() to carry the kept message.
 */
package com.pelvorix.vbox.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellevo.ui.inf.LibApplication;
import com.dianxinos.dxservice.core.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FeedBackUtilsTest {

    @Test
    public void aFeedbackThatCannotBeHandedOnIsKeptAndSentWithTheNextOne() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        Application app = LibApplication.gApp;
        // getPackageName still answers with the test package's name, so only starting a foreground
        // service fails.
        LibApplication.gApp = new Application() {
            @Override
            public String getPackageName() {
                return context.getPackageName();
            }

            @Override
            public ComponentName startForegroundService(Intent service) {
                throw new IllegalStateException("app is in background");
            }
        };
        // The resend worker waits until the failed report is kept, so it cannot send it early.
        final CountDownLatch kept = new CountDownLatch(1);
        com.dianxinos.library.network.l.a(new Runnable() {
            @Override
            public void run() {
                try {
                    kept.await();
                } catch (InterruptedException ignored) {
                }
            }
        });
        try {
            FeedBackUtils.sendReport(context, "Vbox", "1.1.3.3", "cannot add apps");
            fail();
        } catch (IllegalStateException expected) {
        } finally {
            // Restored in finally so the second report, and later tests, run with the real
            // application even when the expected exception doesn't come.
            LibApplication.gApp = app;
        }
        assertEquals(1, FeedBackUtils.FeedBackDatabase.getInstance(context).queryRecords().size());
        kept.countDown();

        FeedBackUtils.sendReport(context, "Vbox", "1.1.3.3", "second");
        // Polls up to 100 times, 20 ms apart, about 2 seconds, for the kept record to be sent and
        // removed.
        for (int i = 0; i < 100 && FeedBackUtils.FeedBackDatabase.getInstance(context).queryRecords().size() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, FeedBackUtils.FeedBackDatabase.getInstance(context).queryRecords().size());
        assertEquals("cannot add apps", a.getFeedback().get(a.getFeedback().size() - 1).message);
    }
}
