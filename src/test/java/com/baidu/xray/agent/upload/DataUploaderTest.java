/*
 * Checks that records handed to DataUploader are stored, then sent gzip-compressed to a local
 * server named by the xray.base.url system property, and removed from the store after the upload.
 * The test points that property at a LoopbackServer before starting the SDK, and counts records
 * through a RecordDatabase it opens itself.
 */
package com.baidu.xray.agent.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.baidu.xray.agent.db.RecordDatabase;
import com.bellevo.ui.inf.LibApplication;
import com.bellevo.ui.inf.LibCrabSDK;
import com.pelvorix.vbox.main.util.LoopbackServer;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The agent is built once per class loader, at the first start (the app's start does it): here
// a sandbox of its own and the app's base class, so the test starts it, pointed at its server.
@Config(application = LibApplication.class, instrumentedPackages = "com.baidu.xray.agent")
public class DataUploaderTest {

    @Test
    public void agentDataSavedIsUploadedToItsBaseUrlAndRemovedFromTheStore() throws Exception {
        LoopbackServer server = new LoopbackServer("{\"code\":0}");
        // The property must be set before LibCrabSDK.init below.
        System.setProperty("xray.base.url", server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            LibCrabSDK.init(app, false);
            JSONArray records = new JSONArray().put(new JSONObject().put("page", "home"));
            DataUploader.getInstance().saveData(records, System.currentTimeMillis(), 0);
            RecordDatabase store = new RecordDatabase(app);
            store.open();
            // One record, counted under the same 0 that was passed to saveData, shows the batch
            // was stored before run is called.
            assertEquals(1, store.countRecords(0));

            // run is called directly on the test thread instead of being scheduled.
            DataUploader.getInstance().run();
            LoopbackServer.Request request = server.take();
            assertNotNull(request);
            assertEquals("/api/mobile/upload-data", request.path);
            Reader body = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(request.body)), "UTF-8");
            StringBuilder json = new StringBuilder();
            for (int c; (c = body.read()) != -1; ) {
                json.append((char) c);
            }
            JSONArray batch = new JSONArray(json.toString());
            // Index 1 of the uploaded array holds the saved records, so its first object is the
            // one put in above.
            assertEquals("home", batch.getJSONArray(1).getJSONObject(0).getString("page"));
            assertEquals(0, store.countRecords(0));
            store.close();
        } finally {
            // Cleanup happens in finally, so a failed assertion does not leave the server running
            // or the property set for later tests.
            server.stop();
            System.clearProperty("xray.base.url");
        }
    }
}
