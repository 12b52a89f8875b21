/*
 * Checks that an install-referrer broadcast reaches the AppsFlyer receiver and is reported as an
 * "install_referrer" event. The referrer is sent URL-encoded. The receiver keeps the encoded
 * string, while the event's "r" field carries the decoded one. ReportServiceTest helpers deliver
 * the queued reports and wait for the event.
 */
package com.pelvorix.vbox.main.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.appsflyer.MultipleInstallBroadcastReceiver;
import com.bellevo.ui.statistics.ReportServiceTest;
import com.dianxinos.dxservice.core.b;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    @Test
    public void anInstallReferrerWithUtmSourceIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String referrer = "utm_source=partner&utm_medium=banner";
        String encoded = URLEncoder.encode(referrer, "UTF-8");
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", encoded));
        ShadowLooper.idleMainLooper();

        assertTrue(MultipleInstallBroadcastReceiver.getReferrers().contains(encoded));
        ReportServiceTest.deliverStartedReports();
        b.Event event = ReportServiceTest.awaitDxEvent("install_referrer");
        assertEquals(referrer, ((JSONObject) event.data).getString("r"));
    }
}
