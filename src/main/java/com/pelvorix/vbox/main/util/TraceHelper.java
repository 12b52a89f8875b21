/*
 * A started service that sends events and crash text as JSON to a report endpoint, and uploads
 * crash archives as multipart POSTs. Static senders start the service with an intent carrying the
 * payload and a flag. onStartCommand hands each intent to a background HandlerThread, which
 * reports it at once or ten minutes later. An alarm action instead sends a once-a-day alive event
 * and re-arms itself every three hours. onCreate loads and URL-encodes the token that every JSON
 * body carries, so it must run before any report.
 */
package com.pelvorix.vbox.main.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.main.BuildConfig;
import com.pelvorix.vbox.main.ESApplication;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceHelper extends Service {

    /**
     * Must equal this class's fully qualified name; the static senders build explicit intents with
     * it.
     */
    public static final String SELF_CLASS_NAME = "com.pelvorix.vbox.main.util.TraceHelper";
    /**
     * Only FLAG_EVENT, or no flag at all, means an immediate report. Any other flag value, such as
     * FLAG_EVENT_DELAY, delays the report by ten minutes.
     */
    private static final String FLAG_EVENT = "flag_event";
    private static final String FLAG_EVENT_DELAY = "flag_event_delay";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_CRASH = "crash";
    private static final String KEY_EVENT = "event";
    private static final String ACTION_LOG = "log_action";
    public static final String ACTION_ALARM_REPORT_ALIVE = "action_alarm_report_alive";

    /**
     * Limits the attempts made by postCrashReport; uploadFile does not retry.
     */
    private static final int MAX_RETRIES = 3;
    private static final String ENCODING = "utf-8";
    private static final int TIMEOUT_MS = 10000;
    private static final String LOG_TAG_UPLOAD = "uploadFile";

    /**
     * The URL-encoded token placed in every JSON report. The value stored in AppPrefs stays
     * unencoded and is encoded again on each onCreate.
     */
    private String token;

    private static boolean enabled = true;

    private HandlerThread handlerThread;
    private Handler workHandler;

    /**
     * Lowers the thread priority to background only when a message with what == 100 arrives.
     * Posted runnables are dispatched by Handler before handleMessage, so they run normally.
     */
    private class PriorityHandler extends Handler {

        public PriorityHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every report runs on this single thread in order, so a slow post with retries holds up
        // the reports queued behind it.
        handlerThread = new HandlerThread("trace_thread");
        handlerThread.start();
        workHandler = new PriorityHandler(handlerThread.getLooper());

        // A token is generated once when the stored one is empty and is persisted for later
        // starts. A null or empty result becomes "" so the encoding step always has a value.
        token = AppPrefs.getInstance().getString("token");
        if (TextUtils.isEmpty(token)) {
            token = com.dianxinos.a.a.e.a(getApplicationContext());
            AppPrefs.getInstance().putString("token", token);
        }

        if (TextUtils.isEmpty(token)) {
            token = "";
        }

        try {
            token = URLEncoder.encode(token, ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // quitSafely still delivers messages that are already due, but delayed reports not yet due
        // are dropped. A ten-minute delayed event is lost if the service is destroyed first.
        handlerThread.quitSafely();
        super.onDestroy();
    }

    /**
     * Cancels any earlier alarm before setting a new one. The same request code 1024 and the same
     * intent identify the PendingIntent, so only one alive alarm exists. It fires three hours
     * (10800000 ms) of elapsed realtime later and wakes the device. From API 23 it also fires in
     * idle mode, and from API 19 it is exact.
     */
    public static void scheduleAliveAlarm(Context context) {
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int ALARM_INTERVAL = 3 * 60 * 60 * 1000; // 定时上报存活消息，3小时一次
        Intent intent = new Intent(context, TraceHelper.class);
        intent.setAction(ACTION_ALARM_REPORT_ALIVE);
        PendingIntent pendingIntent = PendingIntent.getService(context, 1024, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager.cancel(pendingIntent);
        long triggerTime = SystemClock.elapsedRealtime() + ALARM_INTERVAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
        } else {
            mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts a sticky service, is ignored.
        if (intent != null) {
            if (ACTION_ALARM_REPORT_ALIVE.equals(intent.getAction())) {
                //alarm report back alive intent
                reportBackAlive();
                // Runs on the calling thread. It only reads prefs and starts this service again
                // through logEvent, then re-arms the next alarm.
                scheduleAliveAlarm(this);
            } else {
                EsLog.e("posttttt", "" + intent.getAction());
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing flag or FLAG_EVENT is reported at once. Any other flag, for
                        // example FLAG_EVENT_DELAY from sendDelayedEvent, is handed to
                        // handleIntentDelayed.
                        if (intent.getStringExtra(KEY_FLAG) != null && !intent.getStringExtra(KEY_FLAG).equals(FLAG_EVENT)) {
                            handleIntentDelayed(intent);
                        } else {
                            reportIntent(intent);
                        }
                    }
                });
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sends at most one alive event per yyyy-MM-dd string. The suffix is 1 when DailyCheck reports
     * the same day as the last stored time (including when none is stored) and 2 otherwise, for
     * example "back_alive_real_time-2".
     */
    private void reportBackAlive() {
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String todayString = sdf.format(today);
        String pref = AppPrefs.getInstance().getString("back_alive_report", "");
        EsLog.e("posttttt", " reportBackAlive check..........." + todayString + "   " + pref);
        if (!todayString.equals(pref)) {
            //report
            logEvent("back_alive_real_time-" + (DailyCheck.isSameDayAsLast() ? 1 : 2));
            AppPrefs.getInstance().putString("back_alive_report", todayString);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts back to the same worker thread after 600000 ms (10 minutes); the network is checked
     * only when the report finally runs.
     */
    private void handleIntentDelayed(final Intent intent) {
        workHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportIntent(intent);
            }
        }, 10 * 60 * 1000);
    }

    private void reportIntent(Intent intent) {

            // Without a network the report is dropped, not retried.
            if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
                return;
            }
            String crash = intent.getExtras().getString(KEY_CRASH, "");
            String event = intent.getExtras().getString(KEY_EVENT, "");
            JSONObject data = new JSONObject();
            try {
                data.put("versionName", BuildConfig.VERSION_NAME);
                data.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
                data.put("token", token);
                // Crash text takes precedence: when both extras are set only the crash is sent.
                // With neither, the body carries just the version fields and the token, and it is
                // still posted.
                if (!TextUtils.isEmpty(crash)) {
                    data.put("crash", crash);
                } else if (!TextUtils.isEmpty(event)) {
                    data.put("event", event);
                } else {
                    EsLog.e("posttttt", " crash:" + crash + " event:" + event);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            postCrashReport(data.toString());
    }

    /**
     * Makes up to three POST attempts. A non-200 status or an exception waits 5 seconds before the
     * next attempt. Returns the whole response body, or null after three failures. The base
     * address comes from the trace.base.url system property, or a built-in default when it is
     * unset.
     */
    public static String postCrashReport(String param) {

        int statusCode;
        HttpURLConnection mURLConnection = null;

        for (int i = 0; i < MAX_RETRIES; ++i) {
            InputStream is = null;
            try {
                URL url = new URL(System.getProperty("trace.base.url", "http://reports.example") + "/crash/crash/reportCrash.do");
                mURLConnection = (HttpURLConnection) url.openConnection();
                mURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                mURLConnection.setRequestProperty("Accept", "application/json");
                mURLConnection.setRequestMethod("POST");
                mURLConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(mURLConnection.getOutputStream());
                wr.write(param.getBytes("UTF-8"));
                wr.flush();
                wr.close();

                statusCode = mURLConnection.getResponseCode();
                EsLog.d("posttttt", " statusCode:" + statusCode);
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    //Read response
                    is = new BufferedInputStream(mURLConnection.getInputStream());
                    Scanner s = new Scanner(is, "UTF-8");
                    // The \A delimiter matches only at the start of input, so next() returns the
                    // entire stream. An empty body throws NoSuchElementException, which is caught
                    // and counts as a failed attempt.
                    String rep = s.useDelimiter("\\A").next();

                    s.close();

                    EsLog.d("posttttt", " rep:" + rep);
                    return rep;
                } else {
                    SystemClock.sleep(5 * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                SystemClock.sleep(5 * 1000);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (mURLConnection != null) {
                    mURLConnection.disconnect();
                }
            }

        }

        return null;
    }

    /**
     * Sends the crash text for an immediate report. Any failure to start the service is printed
     * and swallowed, so callers never see an exception.
     */
    public static void sendCrash(String msg) {
        try {
            Intent intent = new Intent(ACTION_LOG);
            intent.setClassName(ESApplication.getInstance().getPackageName(), SELF_CLASS_NAME);
            intent.putExtra(KEY_CRASH, msg);
            intent.putExtra(KEY_FLAG, FLAG_EVENT);
            ESApplication.getInstance().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like sendCrash, but the text goes into the event extra; reportIntent sends it only when no
     * crash extra is present.
     */
    public static void logEvent(String event) {
        try {
            Intent intent = new Intent(ACTION_LOG);
            intent.setClassName(ESApplication.getInstance().getPackageName(), SELF_CLASS_NAME);
            intent.putExtra(KEY_EVENT, event);
            intent.putExtra(KEY_FLAG, FLAG_EVENT);
            ESApplication.getInstance().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * push this event later
     *
     * @param event event info
     */
    public static void sendDelayedEvent(String event) {
        // FLAG_EVENT_DELAY is not FLAG_EVENT, so onStartCommand routes this intent to the
        // ten-minute delayed path.
        try {
            Intent intent = new Intent(ACTION_LOG);
            intent.setClassName(ESApplication.getInstance().getPackageName(), SELF_CLASS_NAME);
            intent.putExtra(KEY_EVENT, event);
            intent.putExtra(KEY_FLAG, FLAG_EVENT_DELAY);
            ESApplication.getInstance().startService(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by substring, so a suffixed name such as "back_alive_real_time-1" counts as an alive
     * event.
     */
    private static boolean isAliveEvent(String event) {
        List<String> aliveList = new ArrayList<>();
        aliveList.add("back_alive_real_time");
        aliveList.add("front_alive_real_time");
        for (String aliveEvent : aliveList) {
            if (event.contains(aliveEvent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fields are not zero-padded and are joined with "_" and ":"; for example hour 9, minute
     * 5, second 7 ends in "9:5:7".
     */
    private static String formatTimestamp() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return year + "_" + month + "_" + day + "_" + hour + ":" + minute + ":" + second;
    }

    /**
     * Sends one multipart part named "file" using a random UUID boundary, makes a single attempt,
     * and returns the response body. It returns null for a null file or any exception. A non-2xx
     * status makes getInputStream throw IOException, so that also ends in null.
     */
    public static String uploadFile(File file) {
        String newLine = "\r\n";
        String prefix = "--";
        String boundary = UUID.randomUUID().toString();//定义数据分隔线
        System.out.println("TRACE uploadFile");
        HttpURLConnection conn = null;
        try {
            URL url = new URL(System.getProperty("trace.base.url", "http://reports.example:8080") + "/crash/crash/upLoad.do");
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(10 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", ENCODING);//设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            if (file != null) {
                /*
                 * 当文件不为空，把文件包装并且上传
                 */

                DataOutputStream outputSteam = new DataOutputStream(conn.getOutputStream());
                // The part header is encoded with the platform default charset, so the file name
                // is sent in that charset.
                outputSteam.write(
                        new StringBuffer()
                                .append(prefix)
                                .append(boundary)
                                .append(newLine)
                                .append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + newLine)
                                .append("Content-Type: application/octet-stream; charset=" + ENCODING + newLine)
                                .append(newLine)
                                .toString().getBytes()
                );

                InputStream is = new FileInputStream(file);
                try {
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    while ((len = is.read(bytes)) != -1) {
                        outputSteam.write(bytes, 0, len);
                    }
                } finally {
                    is.close();
                }
                // The file bytes are closed with CRLF and then the boundary with a trailing "--",
                // which ends the multipart body.
                outputSteam.write(newLine.getBytes());
                byte[] end_data = (prefix + boundary + prefix + newLine).getBytes();
                outputSteam.write(end_data);
                outputSteam.flush();
                outputSteam.close();


                int res = conn.getResponseCode();
                EsLog.e(LOG_TAG_UPLOAD, "response code:" + res);

                EsLog.e(LOG_TAG_UPLOAD, "request success");
                InputStream input = conn.getInputStream();
                StringBuffer response = new StringBuffer();
                int ch;
                // Each byte is appended as one char, so multi-byte UTF-8 responses are not
                // decoded.
                while ((ch = input.read()) != -1) {
                    response.append((char) ch);
                }
                String result = response.toString();
                System.out.println("TRACE result="+result);

                EsLog.e(LOG_TAG_UPLOAD, "result : " + result);
                return result;

            }
        } catch (MalformedURLException e) {
            System.out.println("TRACE malexception="+e.getMessage());

            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("TRACE ioexception="+e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;

    }


}
