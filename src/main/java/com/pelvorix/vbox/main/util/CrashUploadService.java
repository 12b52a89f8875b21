/*
 * Uploads crash logs that are queued in AppPrefs by package name, and throttles uploads by network
 * type. onHandleIntent measures the time since the last upload. On Wi-Fi it uploads after 30
 * minutes or posts a delayed restart of the service. On mobile data it uploads after a day, or
 * registers a receiver that restarts the service once Wi-Fi appears. For each pending package, the
 * crash folder is zipped, sent through TraceHelper.uploadFile and emptied on success. The static
 * handler, retry task and registration flag are shared by every instance of the service.
 */
package com.pelvorix.vbox.main.util;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvorix.vbox.client.DeviceUtils;
import com.pelvorix.vbox.main.ESApplication;
import com.pelvorix.vbox.server.esservice.am.CrashStorage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 上传待处理的崩溃日志。
 *
 */
public class CrashUploadService extends IntentService {

    private static final String AUTO_REPORT_KEY = "auto_report";

    /**
     * Any crash file of 200 KB (204800 bytes) or more is left out of the archive and stays in the
     * folder.
     */
    private static final int MAX_SINGLE_FILE_SIZE = 200 * 1024;

    //非WIFI下可上传的最大文件大小
    public static final long MAX_UPLOAD_SIZE = 150 * 1024;

    //上传的最小间隔，30分钟
    public static final long MIN_UPLOAD_INTERVAL = 30 * 60 * 1000;

    //非WIFI下上传的最小间隔，一天
    public static final long NON_WIFI_UPLOAD_INTERVAL = 24 * 60 * 60 * 1000;

    private static final int BUFFER_SIZE = 16 * 1024;

    /**
     * Filled lazily by the first zipCrashFiles call and then reused; it becomes part of every
     * archive name.
     */
    public static String appVersionName;
    /**
     * Reassigned by each new instance. Because it is static and not tied to the IntentService
     * worker, a retry posted to it still runs after the service has stopped.
     */
    private static volatile Handler mainHandler;


    public CrashUploadService() {
        super("CrashUpload");
        mainHandler = new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            System.out.println("TRACE upload service handle intent");

            // A negative gap, for example after the clock moves back, is clamped to 0, which
            // forces a full wait. For example, a last upload 10 minutes ago gives 600000 ms, so on
            // Wi-Fi the retry is posted 20 minutes later.
            long lastUploadtime = AppPrefs.getInstance().getLong("lastUploadCrashTime");
            long now = System.currentTimeMillis();
            long duration = Math.max(now - lastUploadtime, 0);

            if (NetworkUtil.isWifiConnected(this)) { // WIFI
                if (duration > MIN_UPLOAD_INTERVAL) {
                    System.out.println("TRACE wifi can process crash");

                    uploadPendingCrashes();
                } else {
                    System.out.println("TRACE wifi post delay process crash");
                    // Removing the task first keeps a single pending retry, however many intents
                    // arrive inside the interval.
                    mainHandler.removeCallbacks(uploadRetryTask);
                    mainHandler.postDelayed(uploadRetryTask, MIN_UPLOAD_INTERVAL - duration);
                }
            } else if (NetworkUtil.isMobileConnected(this)) { // 非WIFI
                if (duration > NON_WIFI_UPLOAD_INTERVAL) {
                    uploadPendingCrashes();
                } else {
                    // getAndSet lets only the first caller register, across all instances; the
                    // receiver clears the flag when it unregisters itself.
                    if (!receiverRegistered.getAndSet(true)) {
                        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                        // On the application context: this service stops once the intent is handled.
                        getApplicationContext().registerReceiver(networkReceiver, intentFilter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the registration in onHandleIntent and the unregistration in networkReceiver, so
     * the receiver is registered at most once at a time.
     */
    private static volatile AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    /**
     * Restarts the service through the application object. The restarted service checks the
     * interval again rather than uploading unconditionally.
     */
    private static Runnable uploadRetryTask = new Runnable() {
        @Override
        public void run() {
            if (mainHandler != null && ESApplication.getInstance() != null) {
                mainHandler.removeCallbacks(uploadRetryTask);
                ESApplication.getInstance().startService(new Intent(ESApplication.getInstance(), CrashUploadService.class));
            }
        }
    };

    /**
     * Ignores every connectivity broadcast that does not report Wi-Fi. The getAndSet(false) guard
     * makes sure the unregister and restart happen only once per registration.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isWifiConnected(context)) {
                if (receiverRegistered.getAndSet(false)) {
                    getApplicationContext().unregisterReceiver(networkReceiver);
                    context.startService(new Intent(context, CrashUploadService.class));
                }
            }
        }
    };


    /**
     * Packages whose upload succeeded, or whose folder was empty, are removed and the set is
     * written back. The last-upload time is stamped whenever the set was non-empty, even if every
     * upload failed, so failed packages also wait a full interval.
     */
    private void uploadPendingCrashes() {
        Set<String> pendingPkgs = AppPrefs.getInstance().getStringSet("pendingCrashPkgs");
        if (pendingPkgs != null && pendingPkgs.size() > 0) {
            Iterator<String> iterator = pendingPkgs.iterator();
            while (iterator.hasNext()) {
                String pkg = iterator.next();
                boolean success = uploadCrashPackage(this, pkg);
                if (success) {
                    iterator.remove();
                }
            }

            AppPrefs.getInstance().putStringSet("pendingCrashPkgs", pendingPkgs);
            AppPrefs.getInstance().putLong("lastUploadCrashTime", System.currentTimeMillis());
        }
    }

    /**
     * Returns true when the folder is missing or empty (list() gives null or nothing), which drops
     * the package from the queue. CrashStorage is initialised on every call, before the folder
     * path is resolved.
     */
    private boolean uploadCrashPackage(Context context, String packageName) {
        CrashStorage.init(ESApplication.getInstance().getApplicationContext());
        String crashDirPath = CrashStorage.getCrashDir(context, packageName).getPath();
        String[] files = new File(crashDirPath).list();
        if (files == null || files.length == 0) {
            // No crash files found
            return true;
        }

        boolean success = false;

        // A null archive means nothing qualified or zipping failed; success stays false and the
        // package remains pending.
        File uploadFile = zipCrashFiles(context, crashDirPath, packageName);
        if (uploadFile != null) {
            byte[] fileBytes = readFileBytes(uploadFile);

            boolean noWifi = !NetworkUtil.isWifiConnected(context);

            // On Wi-Fi any size is sent; otherwise only archives up to 150 KB (153600 bytes). A
            // 200 KB archive on mobile data is skipped, so its package stays pending until Wi-Fi.
            if (!noWifi || fileBytes.length <= MAX_UPLOAD_SIZE) {
                String result = TraceHelper.uploadFile(uploadFile);
                // Any non-null response body counts as success; the crash logs are deleted only
                // then.
                if (result != null) {
                    success = true;
                    clearDirectory(crashDirPath);
                }
            }
            // A zip left behind would be packed into the next archive of this folder.
            uploadFile.delete();
        }

        return success;
    }


    /**
     * The output stream is pre-sized to the file length. Any read failure is printed and null is
     * returned, not an exception.
     */
    public byte[] readFileBytes(File file) {
        byte[] content = null;
        if (file != null) {
            ByteArrayOutputStream os = null;
            InputStream is = null;
            try {
                os = new ByteArrayOutputStream((int) file.length());
                byte[] buffer = new byte[BUFFER_SIZE];
                is = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);

                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
                is.close();
                content = os.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }



    /**
     * The archive name joins the package, app version and uptime in milliseconds, and the archive
     * is created inside the crash folder itself. Subfolders and oversized files are skipped. Null
     * comes back when nothing qualifies, or when zipping fails, in which case the partial archive
     * is deleted.
     */
    public File zipCrashFiles(Context context, String crashDirPath, String pkg) {
        File crashDir = new File(crashDirPath);
        if (!crashDir.exists()) {
            return null;
        }
        File[] files = crashDir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }

        if (TextUtils .isEmpty(appVersionName)) {
            appVersionName = DeviceUtils.getAppVersionName(context);
        }

        File destZipFile = new File(crashDir, pkg + appVersionName + SystemClock.uptimeMillis() + ".zip");

        List<File> crashFiles = new ArrayList<>();
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            if (file.length() >= MAX_SINGLE_FILE_SIZE) {
                continue;
            }
            // Guards against packing the destination archive into itself, since it lives in the
            // folder being listed.
            if (!TextUtils.equals(destZipFile.getAbsolutePath(), file.getAbsolutePath())) {
                crashFiles.add(file);
            }
        }

        if (crashFiles.size() == 0) {
            return null;
        }
        try {
            ZipUtil.zipFiles(crashFiles, destZipFile);
        } catch (IOException e) {
            e.printStackTrace();
            destZipFile.delete();
            return null;
        }
        return destZipFile;
    }


    /**
     * Deletes only the folder's direct entries. File.delete fails on a non-empty subfolder, so
     * nested contents stay.
     */
    public void clearDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Makes up to three POST attempts and returns the body of the first one that succeeds, or
     * null. A blank URL returns null immediately.
     */
    public static byte[] postData(String urlString, byte[] content) {
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }
        final int RETRY_COUNT = 3;
        for (int i = 0; i < RETRY_COUNT; i++) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlString.trim());
                conn = (HttpURLConnection) url.openConnection();
                // HTTPS requests get octet-stream Accept and Content-Type headers; any other
                // protocol gets Content-Type "UTF-8".
                if (TextUtils.equals("https", url.getProtocol())) {
                    conn.setRequestProperty("Accept", "application/octet-stream");
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                } else {
                    conn.setRequestProperty("Content-Type", "UTF-8");
                }

                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                // 设置超时时间
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                conn.getOutputStream().write(content);
                conn.getOutputStream().flush();
                conn.getOutputStream().close();
                byte[] buf = new byte[1024];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                InputStream is = conn.getInputStream();
                int len;
                while ((len = is.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                    bos.flush();
                }
                byte[] out = bos.toByteArray();
                bos.close();
                return out;
            } catch (Exception e) {
                e.printStackTrace();
                // The 3-second pause also follows the last failed attempt, so three failures block
                // the caller for about 9 seconds plus connection timeouts.
                SystemClock.sleep(3 * 1000);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return null;
    }

}
