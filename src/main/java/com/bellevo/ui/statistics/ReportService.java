/*
 * Runs statistics reporting inside its own service. Static helpers pack their arguments into a
 * Bundle under V_* keys and send an intent with a REP_ACTION_* action to this service by explicit
 * class name, and onStartCommand unpacks the extras for each action and forwards them to
 * StatisticsManager's singleton. The first intent to arrive, whatever its action, initialises
 * StatisticsManager with the V_DEBUG extra, so if a report arrives before init(), debug stays
 * false for the life of the service. On Android 8.0 and later the service is started in the
 * foreground and posts a low-importance notification in onCreate. Crash reports and package lists
 * are handled on TaskExecutor; the other actions run on the thread that calls onStartCommand.
 */
package com.bellevo.ui.statistics;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dianxinos.dxservice.core.a;
import com.dianxinos.dxservice.stat.h;
import com.pelvorix.vbox.R;
import com.pelvorix.vbox.client.app.NotificationClickReceiver;
import com.pelvorix.vbox.client.stub.HiddenForeNotification;
import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.main.cms.TaskExecutor;
import com.bellevo.ui.inf.LibApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportService extends Service {

    /**
     * Action names and extra keys are shared by the static senders and by onStartCommand, so
     * renaming one must be done on both sides.
     */
    private static String ACTION_REPORT_INIT = "REP_ACTION_REPORT_INIT";
    private static String V_DEBUG = "V_DEBUG";
    private static String ACTION_FEED_BACK = "REP_ACTION_FEED_BACK";
    private static String ACTION_REPORT_THIRDAPP_CRASH = "REP_ACTION_REPORT_THIRDAPP_CRASH";
    private static String ACTION_REPORT_EVENT_JSON = "REP_ACTION_REPORT_EVENT_JSON";
    private static String ACTION_REPORT_START = "REP_ACTION_REPORT_START";
    private static String ACTION_REPORT_EVENT_VALUE = "REP_ACTION_REPORT_EVENT_VALUE";
    private static String ACTION_REPORT_EVENT = "REP_ACTION_REPORT_EVENT";
    private static String ACTION_REPORT_ALIVE = "REP_ACTION_REPORT_ALIVE";
    private static String ACTION_REPORT_ACTIVE = "REP_ACTION_REPORT_ACTIVE";
    private static String ACTION_REPORT_64BITPACKAGE = "REP_ACTION_REPORT_64BITPACKAGE";
    private static String V_KEY = "V_KEY";
    private static String V_JSONDATA = "V_JSONDATA";
    private static String V_EVENTVALUE = "V_EVENTVALUE";
    private static String V_ACTIVECLASS = "V_ACTIVECLASS";
    private static String V_ACTIVENAME = "V_ACTIVENAME";
    private static String V_APPNAME = "V_APPNAME";
    private static String V_APPVERSION = "V_APPVERSION";
    private static String V_MESSAGE = "V_MESSAGE";
    private static String V_THROWABLE = "V_THROWABLE";
    private static String V_DATA = "V_DATA";

    /**
     * Becomes true on the first non-null intent and never resets, so StatisticsManager is
     * initialised at most once per service instance.
     */
    private boolean mInitFinish = false;

    /**
     * The debug flag takes effect only if this is the first intent the service receives; a later
     * init intent finds initialisation already done.
     */
    public static void init(boolean debug) {
        Bundle data = new Bundle();
        data.putBoolean(V_DEBUG, debug);
        startReportService(ACTION_REPORT_INIT, data);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers reach the service only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On 8.0+ a service started with startForegroundService must call startForeground shortly
        // afterwards, so the notification is posted here; older versions run without one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), HiddenForeNotification.CHANNEL_ID);
            builder.setSmallIcon(R.drawable.ic_status_logo);
            String title = getResources().getString(R.string.hiddentitle);
            String content = getResources().getString(R.string.shouldkeep);
            builder.setContentTitle(title);
            builder.setContentText(content);
            NotificationChannel channel = new NotificationChannel(HiddenForeNotification.CHANNEL_ID,
                    HiddenForeNotification.CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            // Vibration and sound are turned off and importance is low, so the channel stays
            // quiet.
            channel.enableVibration(false);
            channel.setVibrationPattern(null);
            channel.setSound(null, null);
            //适配android 8.0 需要notification sdk26
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            // Tapping the notification sends a broadcast to NotificationClickReceiver rather than
            // opening an activity.
            Intent clickIntent = new Intent(this, NotificationClickReceiver.class);
            builder.setContentIntent(PendingIntent.getBroadcast(this, 0, clickIntent, 0));
            // The ID passed here identifies this notification for later updates or removal.
            startForeground(2781, builder.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null intents are ignored and do not trigger initialisation.
        if(intent != null) {
            String action = intent.getAction();
            EsLog.d("ReportService", "act:" + action);
            // Double-checked locking: the outer test skips the lock once initialised, and the
            // inner test lets only one thread run initStatistic. The flag is set before the call,
            // so if initStatistic throws, it is not retried.
            if(!mInitFinish) {
                synchronized (this) {
                    if(!mInitFinish) {
                        mInitFinish = true;
                        Bundle data = intent.getExtras();
                        boolean debug = false;
                        if (data != null) {
                            debug = data.getBoolean(V_DEBUG, false);
                        }
                        EsLog.d("ReportService", "init ~~~~~~~~~:");
                        StatisticsManager.getInstance().initStatistic(this, debug);
                    }
                }
            }
            // mInitFinish is always true by this point, so every non-null action reaches the chain
            // below; ACTION_REPORT_INIT matches no branch and only triggers initialisation.
            if (action != null && (!action.equals(ACTION_REPORT_INIT) || mInitFinish)) {
                if (action.equals(ACTION_REPORT_EVENT_JSON)) {
                    Bundle data = intent.getExtras();
                    if (data != null) {
                        final String jsonKey = data.getString(V_KEY);
                        String jsonData = data.getString(V_JSONDATA);
                        try {
                            // Malformed JSON text is printed and that event is dropped.
                            JSONObject jsonObject = new JSONObject(jsonData);
                            doReportEvent(jsonKey, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (action.equals(ACTION_REPORT_START)) {
                    doReportStart();
                } else if (action.equals(ACTION_REPORT_EVENT_VALUE)) {
                    Bundle data = intent.getExtras();
                    if (data != null) {
                        String key = data.getString(V_KEY);
                        String value = data.getString(V_EVENTVALUE);
                        doReportEvent(key, value);
                    }
                } else if (action.equals(ACTION_REPORT_EVENT)) {
                    Bundle data = intent.getExtras();
                    if (data != null) {
                        String key = data.getString(V_KEY);
                        doReportEvent(key);
                    }
                } else if (action.equals(ACTION_REPORT_ALIVE)) {
                    doReportAlive();
                } else if (action.equals(ACTION_REPORT_ACTIVE)) {
                    Bundle data = intent.getExtras();
                    if (data != null) {
                        String activeClass = data.getString(V_ACTIVECLASS);
                        String activeName = data.getString(V_ACTIVENAME);
                        doReportActive(activeClass, activeName);
                    }
                } else if(action.equals(ACTION_FEED_BACK)) {
                    Bundle data = intent.getExtras();
                    if (data != null) {
                        String appName = data.getString(V_APPNAME);
                        String appVersion = data.getString(V_APPVERSION);
                        String message = data.getString(V_MESSAGE);
                        try {
                            // Feedback goes straight to a.a with a null last argument; any
                            // exception is printed and swallowed.
                            a.a(this, appName, appVersion, message, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (action.equals(ACTION_REPORT_THIRDAPP_CRASH)) {
                    Bundle data = intent.getExtras();
                    if(data != null) {
                        // The throwable arrives as a Serializable extra; a null value is skipped.
                        final Throwable throwable = (Throwable) data.getSerializable(V_THROWABLE);
                        if(throwable != null) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on TaskExecutor: obtains h for this service, calls
                                    // a(true, "com.*") on it, then passes the throwable to
                                    // uncaughtException with a null thread.
                                    h statService = h.a(ReportService.this);
                                    statService.a(true, "com.*");
                                    statService.uncaughtException(null, throwable);

                                }
                            });
                        }
                    }
                } else if(action.equals(ACTION_REPORT_64BITPACKAGE)) {
                    Bundle bundle = intent.getExtras();
                    if(bundle != null) {
                        final String key = bundle.getString(V_KEY);
                        final ArrayList<String> datas = bundle.getStringArrayList(V_DATA);
                        // Each string in the list becomes a separate event under the same key, in
                        // list order, off the calling thread. For example, key "k" with ["x", "y"]
                        // reports (k, x) then (k, y).
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                for(int i = 0; i < datas.size() ;i++) {
                                    doReportEvent(key, datas.get(i));
                                }
                            }
                        });
                    }
                }
            }
        }
        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed unless start intents are still pending.
        return START_NOT_STICKY;
    }

    public static void reportEvent(String eventID, JSONObject data) {
        Bundle bundle = new Bundle();
        bundle.putString(V_KEY, eventID);
        // A null payload is sent as "{}", so the receiving side gets valid JSON text.
        if(data == null ) {
            data = new JSONObject();
        }
        bundle.putString(V_JSONDATA, data.toString());
        startReportService(ACTION_REPORT_EVENT_JSON, bundle);
    }

    public static void report64Package(String key, ArrayList<String> datas) {
        Bundle bundle = new Bundle();
        bundle.putString(V_KEY, key);
        bundle.putStringArrayList(V_DATA, datas);
        startReportService(ACTION_REPORT_64BITPACKAGE, bundle);
    }


    /**
     * Carries no extras; the empty bundle still goes through startReportService and can trigger
     * initialisation.
     */
    public static void reportStart() {
        Bundle bundle = new Bundle();
        startReportService(ACTION_REPORT_START, bundle);
    }

    public static void reportEvent(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(V_KEY, key);
        bundle.putString(V_EVENTVALUE, value);
        startReportService(ACTION_REPORT_EVENT_VALUE, bundle);
    }

    public static void reportEvent(String key) {
        Bundle bundle = new Bundle();
        bundle.putString(V_KEY, key);
        startReportService(ACTION_REPORT_EVENT, bundle);
    }

    public static void reportAlive() {
        Bundle bundle = new Bundle();
        startReportService(ACTION_REPORT_ALIVE, bundle);
    }

    public static void reportActive(String activeClass, String activeName) {
        Bundle bundle = new Bundle();
        bundle.putString(V_ACTIVECLASS, activeClass);
        bundle.putString(V_ACTIVENAME, activeName);
        startReportService(ACTION_REPORT_ACTIVE, bundle);
    }


    public static void feedBack(String name, String version, String content) {
        Bundle bundle = new Bundle();
        bundle.putString(V_APPNAME, name);
        bundle.putString(V_APPVERSION, version);
        bundle.putString(V_MESSAGE, content);
        startReportService(ACTION_FEED_BACK, bundle);
    }

    /**
     * The throwable is carried as a Serializable extra and reported asynchronously by the service.
     */
    public static void reportThirdPartCrash(Throwable throwable) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(V_THROWABLE, throwable);
        startReportService(ACTION_REPORT_THIRDAPP_CRASH, bundle);
    }

    /**
     * Targets the service by package and class name through LibApplication's context, so callers
     * need no Context of their own. startForegroundService is used on 8.0+ to match the
     * startForeground call in onCreate.
     */
    private static void startReportService(String action, Bundle data) {
        Intent intent = new Intent(action);
        intent.setClassName(LibApplication.getLibApp().getPackageName(), "com.bellevo.ui.statistics.ReportService");
        intent.putExtras(data);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            LibApplication.getLibApp().startForegroundService(intent);
        } else {
            LibApplication.getLibApp().startService(intent);
        }
    }

    /**
     * The do* methods forward to StatisticsManager's singleton; they run only after onStartCommand
     * has triggered initialisation.
     */
    private void doReportEvent(String name, JSONObject value) {
        StatisticsManager.getInstance().reportEvent(name, value);
    }

    private void doReportStart() {
        StatisticsManager.getInstance().reportStart();
    }

    private void doReportEvent(String name, String value) {
        StatisticsManager.getInstance().reportEvent(name, value);
    }

    private void doReportEvent(String name) {
        StatisticsManager.getInstance().reportEvent(name);
    }

    private void doReportAlive() {
        StatisticsManager.getInstance().reportAlive();
    }

    private void doReportActive(String name, String value) {
        StatisticsManager.getInstance().reportActive(name, value);
    }
}
