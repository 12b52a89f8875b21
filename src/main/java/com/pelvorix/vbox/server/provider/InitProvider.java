/*
 * Answers cross-process calls that set up a client process or forward activity and service starts
 * to ActivityService, and throttles process setup per process name. For the init call, call()
 * unpacks the extras, asks checkInitAllowed, and only then calls ActivityService.initProcess.
 * checkInitAllowed keeps a try record per process name, caps tries within a rolling six-minute
 * window by count and by average rate, and once the expired-window count reaches STAGE_LIMIT
 * refuses the process until an hour after its last allowed try, reporting that once. The query,
 * insert, update and delete hooks do nothing.
 */
package com.pelvorix.vbox.server.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.pelvorix.vbox.client.ClientInfo;
import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.server.esservice.device.DeviceService;
import com.pelvorix.vbox.server.esservice.am.ClientConfig;
import com.pelvorix.vbox.server.esservice.am.ActivityService;
import com.bellevo.ui.statistics.ReportService;

import java.util.HashMap;

import org.json.JSONObject;

public class InitProvider extends ContentProvider {

    public static String authority = "virtual.service.InitProvider";

    /**
     * Holds one try record per process name; entries are never removed and are read and written
     * only inside the synchronized checkInitAllowed.
     */
    private HashMap<String, ClientTryRecord> clientRecords = new HashMap<>();
    private final static int REPORT_TIMEOUT_MS = 20 * 1000;
    private final static int LONG_WINDOW_MS = 20 * 60 * 1000;
    /**
     * 重点测试时间窗口，在此时间窗口内记录进程的请求(这里是滚动更新的)
     */
    private final static int WINDOW_MS = 6 * 60 * 1000;
    /**
     * 重点测试时间窗口下，经过此时间后开始检查平均重试频率
     */
    private final static int MIN_INTERVAL_MS = 2 * 60 * 1000;
    /**
     * 允许的测试时间窗口数上限
     */
    private final static int STAGE_LIMIT = 2;
    /**
     * 重点测试时间窗口下，每分钟平均重试次数上限
     */
    private final static int RETRY_LIMIT = 2;
    private final static int BURST_LIMIT = 4;

    class ClientTryRecord {

        //专测时间窗口，记录当前此iClient尝试调用InitProvider的次数。
        public int windowTries;
        public int totalTries;
        //专测时间窗口首次尝试时间
        public long windowStartTime;
        //上次被允许的尝试时间
        public long lastAllowedTime;
        //已经历的测试时间窗口数
        public int windowCount;

        /**
         * Set on the first refusal during the hour-long block and never cleared, so reportMaxTry
         * fires at most once per process name.
         */
        public boolean maxTryReported;
    }

    private ActivityService activityService;

    @Override
    public boolean onCreate() {
        // Does no setup; ActivityService is fetched lazily in call().
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (activityService == null) {
            activityService = ActivityService.get();
        }
        if (extras != null) {
            if ("_es_|_initprocess_".equals(method)) {
                // Must precede getParcelable so ClientInfo, a class of this app, can be
                // unmarshalled with this provider's class loader.
                extras.setClassLoader(getClass().getClassLoader());
                int vpid = extras.getInt("vpid");
                ClientInfo clientInfo = extras.getParcelable("info");
                int vuid = extras.getInt("vuid");

                String processName = extras.getString("process_name");
                String packageName = extras.getString("package_name");

                Bundle reply = new Bundle();
                // A refusal answers with err_code -1 and no clientconfig; if initProcess returns
                // null the reply is an empty bundle.
                if (checkInitAllowed(processName, clientInfo)) {
                    ClientConfig clientConfig = activityService.initProcess(vpid, vuid, clientInfo, packageName, processName);
                    if (clientConfig != null) {
                        // Attaches user 0's device info to the config before it is parcelled back.
                        clientConfig.deviceInfo = DeviceService.get().getDeviceInfo(0);
                    }
                    if (clientConfig != null) {
                        reply.putParcelable("clientconfig", clientConfig);
                    }
                } else {
                    reply.putInt("err_code", -1);
                }
                return reply;
            } else if ("_es_|_start_activity_".equals(method)) {
                extras.setClassLoader(getClass().getClassLoader());

                int vuid = extras.getInt("vuid");
                Intent intent = extras.getParcelable("intent");
                activityService.startActivity(vuid, intent);
                return null;
            } else if ("_es_|_start_service_".equals(method)) {
                extras.setClassLoader(getClass().getClassLoader());

                int vuid = extras.getInt("vuid");
                Intent intent = extras.getParcelable("intent");
                EsLog.d("ES-DEBUG", "initProvider start Service");
                activityService.startService(0, intent);

                return null;
            } else if ("_es_|_launch_activity_from_history_".equals(method)) {

            }
        }
        // Null extras, unknown methods and the empty launch-from-history branch all fall through
        // to the base ContentProvider.call, which returns null.
        return super.call(method, arg, extras);
    }


    /**
     * A null or empty process name skips all checks and is allowed without creating a record.
     */
    private synchronized boolean checkInitAllowed(String processName, ClientInfo clientInfo) {
        if (!TextUtils.isEmpty(processName)) {
            ClientTryRecord tryRecord = clientRecords.get(processName);
            if (tryRecord == null) {
                tryRecord = new ClientTryRecord();
                tryRecord.windowStartTime = System.currentTimeMillis();
                clientRecords.put(processName, tryRecord);
                tryRecord.windowTries = 1;
            } else {
                // Counted before any check, so refused tries also raise windowTries and keep the
                // average rate high.
                tryRecord.windowTries++;
                long now = System.currentTimeMillis();
                // Reached once windowCount hits STAGE_LIMIT (2); every try is refused until an
                // hour has passed since the last allowed one, after which a window is reopened.
                if (tryRecord.windowCount >= STAGE_LIMIT) {
                    //当前测试时间窗口数已达上限
                    if (now - tryRecord.lastAllowedTime < DateUtils.HOUR_IN_MILLIS) {
                        //仍在最大时间窗口内，拒绝本次请求，直接返回false。
                        if (!tryRecord.maxTryReported) {
                            tryRecord.maxTryReported = true;
                            reportMaxTry(processName);
                        }
                        return false;
                    }
                    //重置重点测试时间窗口
                    tryRecord.windowTries = (STAGE_LIMIT * RETRY_LIMIT) + 2;
                    // The reopened window starts with 2 * 2 + 2 = 6 tries already counted, half of
                    // the 12-try cap.
                    tryRecord.windowCount = 1;
                    tryRecord.windowStartTime = now;
                }

                // Example inside the six-minute window: the 12th try is refused outright; at 3
                // minutes with 6 tries counted the rate is 6 / 3 = 2 per minute, which meets
                // RETRY_LIMIT and is refused, while 5 tries give 1.67 and pass.
                if (now - tryRecord.windowStartTime <= WINDOW_MS) {
                    //在测试时间窗口以内
                    if (tryRecord.windowTries >= 12) {
                        //当前重点测试时间窗口允许重试的总次数已达上限，拒绝本次请求，返回false。
                        return false;
                    }
                    if ((now - tryRecord.windowStartTime) >= MIN_INTERVAL_MS) {
                        //此时如果平均重试频率达到上限，则返回false。
                        float minutes = (float) ((now - tryRecord.windowStartTime) / 1000.0 / 60.0);
                        float tries = tryRecord.windowTries;
                        if ((tries / minutes) >= RETRY_LIMIT) {
                            //当前进程在重点测试时间窗口上的平均重试次数达到上限，拒绝本次请求，返回false。
                            return false;
                        }
                    }
                    //把本次尝试事件记录为当前有效重试时间
                    tryRecord.lastAllowedTime = now;
                } else {
                    //测试时间窗口已经过期，重置时间窗口
                    tryRecord.windowStartTime = now;
                    // An expired window restarts with this try as its first and bumps windowCount;
                    // lastAllowedTime is not updated here, so the later hour block is timed from
                    // the last try allowed inside a window.
                    tryRecord.windowTries = 1; //本次应该被包含在新计的时间窗口内
                    tryRecord.windowCount++;
                }
            }
        }
        return true;
    }

    private void reportMaxTry(String processName) {
        try {
            JSONObject json = new JSONObject();
            json.put("process", processName == null ? "" : processName);
            // Builds a JSON event carrying the process name, empty when null; any exception is
            // printed and not rethrown.
            ReportService.reportEvent("init_provider_max_try", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
