/*
 * Tests the crash upload path. A clone's crash logs are stored in a per-package directory from
 * CrashStorage. CrashUploadService zips them and posts them as a multipart body to a
 * LoopbackServer, whose URL is passed through the "trace.base.url" system property. AppPrefs holds
 * pendingCrashPkgs and lastUploadCrashTime, which drive the size, network and interval rules.
 * JUnit makes a new instance per test, so each test gets a fresh server and Wi-Fi; tearDown stops
 * the server and clears the property.
 */
package com.pelvorix.vbox.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelvorix.vbox.client.process.ProcessManager;
import com.pelvorix.vbox.main.ESApplication;
import com.pelvorix.vbox.server.esservice.am.CrashStorage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = ESApplication.class)
public class CrashUploadServiceTest {

    private static final String PKG = "com.example.game";

    private final Application app = RuntimeEnvironment.getApplication();
    private final LoopbackServer server;

    public CrashUploadServiceTest() throws Exception {
        server = new LoopbackServer("ok");
        System.setProperty("trace.base.url", server.url());
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("trace.base.url");
    }

    @Test
    public void aClonesCrashFilesAreZippedUploadedAndCleared() throws Exception {
        // The app listens for clone crashes 2 s after start; a clone whose launch fails crashes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // With activity checking on, starting an activity that nothing resolves throws. The
        // clone's launch therefore fails and leaves one crash log.
        shadowOf(app).checkActivities(true);
        ProcessManager.get().startActivity(new Intent().setClassName(PKG, PKG + ".Main"), 0);
        File dir = CrashStorage.getCrashDir(app, PKG);
        // A TreeSet makes the comparison with the zip's entries independent of order.
        Set<String> logs = new TreeSet<>(Arrays.asList(dir.list()));
        assertEquals(1, logs.size());

        // After 10 s the upload service is expected to have been started once; the upload then
        // empties the directory and pendingCrashPkgs.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, runUploadService());
        LoopbackServer.Request upload = server.take();
        assertNotNull(upload);
        assertEquals("/crash/crash/upLoad.do", upload.path);
        assertEquals(logs, zipEntries(upload.body));
        assertEquals(0, dir.list().length);
        assertTrue(AppPrefs.getInstance().getStringSet("pendingCrashPkgs").isEmpty());
    }

    @Test
    public void limitsOnSizeAndIntervalHoldUploadsBackWithoutRepackingTheirArchive() throws Exception {
        AppPrefs.getInstance().putStringSet("pendingCrashPkgs", new HashSet<>(Collections.singleton(PKG)));
        File dir = CrashStorage.getCrashDir(app, PKG);
        // Random bytes barely compress, so two 100 KB files give an archive of about 200 KB, over
        // the 150 KB mobile limit.
        writeRandom(new File(dir, "a.log"), 100 * 1024);
        writeRandom(new File(dir, "b.log"), 100 * 1024);
        // A single file of 200 KB or more is left out of the archive.
        writeRandom(new File(dir, "big.log"), 200 * 1024);

        // On mobile, an archive over 150 KB is not sent; its zip must not stay to be packed again.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        app.startService(new Intent(app, CrashUploadService.class));
        assertEquals(1, runUploadService());
        // Nothing is sent on mobile, and all three logs stay in the directory.
        assertNull(server.poll());
        assertEquals(new TreeSet<>(Arrays.asList("a.log", "b.log", "big.log")), new TreeSet<>(Arrays.asList(dir.list())));

        // On Wi-Fi, within 30 minutes of the last attempt the upload waits, then runs.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        app.startService(new Intent(app, CrashUploadService.class));
        // This start comes within 30 minutes of the mobile attempt, so again nothing is sent.
        assertEquals(1, runUploadService());
        assertNull(server.poll());
        // 31 minutes pass (the app's wall clock is the real one).
        AppPrefs prefs = AppPrefs.getInstance();
        // Moving lastUploadCrashTime back 31 minutes and idling 31 minutes of looper time lets the
        // held-back upload run, sending a.log and b.log but not big.log.
        prefs.putLong("lastUploadCrashTime", prefs.getLong("lastUploadCrashTime") - 31 * 60 * 1000);
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        assertEquals(1, runUploadService());
        LoopbackServer.Request upload = server.take();
        assertNotNull(upload);
        assertEquals(new TreeSet<>(Arrays.asList("a.log", "b.log")), zipEntries(upload.body));
        assertTrue(AppPrefs.getInstance().getStringSet("pendingCrashPkgs").isEmpty());
    }

    @Test
    public void onMobileWithinADayOfTheLastUploadTheCrashesWaitForWifi() throws Exception {
        AppPrefs.getInstance().putStringSet("pendingCrashPkgs", new HashSet<>(Collections.singleton(PKG)));
        writeRandom(new File(CrashStorage.getCrashDir(app, PKG), "a.log"), 1024);
        // A last upload 2 hours ago is within a day, so the mobile start below sends nothing.
        AppPrefs.getInstance().putLong("lastUploadCrashTime", System.currentTimeMillis() - 2 * 3600 * 1000L);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        app.startService(new Intent(app, CrashUploadService.class));
        assertEquals(1, runUploadService());
        assertNull(server.poll());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // The connectivity broadcast, now on Wi-Fi, leads to another service start that uploads
        // a.log.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(1, runUploadService());
        LoopbackServer.Request upload = server.take();
        assertNotNull(upload);
        assertEquals(Collections.singleton("a.log"), zipEntries(upload.body));
    }

    private void setNetwork(int type) {
        // Installs a connected network of the given type as the active one, which the service
        // reads when choosing its limits.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the upload service for each start the app asked for, as Android does, to its end. */
    private int runUploadService() throws InterruptedException {
        int runs = 0;
        Intent intent;
        // Drains the application's started-service queue, skipping other services; each
        // CrashUploadService start is run in turn and counted.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (CrashUploadService.class.getName().equals(intent.getComponent().getClassName())) {
                // Robolectric does not run started services, so each is built with its intent and
                // taken through create and startCommand with flags 0 and start id 1.
                CrashUploadService service = Robolectric.buildService(CrashUploadService.class, intent).create().startCommand(0, 1).get();
                // Waits up to 400 rounds of 25 ms, about 10 s, for the service to stop itself. The
                // run is counted even if that time runs out.
                for (int i = 0; i < 400 && !shadowOf(service).isStoppedBySelf(); i++) {
                    Thread.sleep(25);
                }
                runs++;
            }
        }
        return runs;
    }

    private static void writeRandom(File file, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes each file's content the same on every run.
        new Random(size).nextBytes(bytes);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    /** Names in the zip sent as the multipart body's one file. */
    private static Set<String> zipEntries(byte[] multipart) throws Exception {
        // ISO-8859-1 maps each byte to one char, so the string index equals the byte offset. The
        // first blank line ends the part headers, and the zip starts 4 bytes later.
        int start = new String(multipart, "ISO-8859-1").indexOf("\r\n\r\n") + 4;
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(multipart, start, multipart.length - start));
        Set<String> names = new TreeSet<>();
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            names.add(entry.getName());
        }
        return names;
    }
}
