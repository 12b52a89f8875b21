/*
 * Runs in several processes of the app and chooses its startup work by the process it finds itself
 * in. attachBaseContext stores the instance and start time, picks and saves an A/B group in the
 * server process, arms a five-second init check, and then starts the plugin layer. onCreate
 * installs a crash handler, sets up crash and event reporting for the main or server process, and
 * hands per-process callbacks to LibAppPluginOps.initialize. The stored start time and the
 * "initStartFinish" preference link scheduleInitTimeoutCheck to reportInitDone: the flag is
 * cleared before the delayed check and set when the server branch ends. Crashes of hosted apps
 * reach CrashReportCallback, which queues package names and starts an upload service.
 */
package com.pelvorix.vbox.main;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.UserManager;
import android.text.TextUtils;

import com.appsflyer.n;
import com.baidu.mobula.reportsdk.c;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.dianxinos.dxservice.stat.h;
import com.pelvorix.vbox.client.core.InstalledApkManager;
import com.pelvorix.vbox.client.env.EnvConstants;
import com.pelvorix.vbox.client.process.ProcessManager;
import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.helper.utils.PrefsUtil;
import com.pelvorix.vbox.interfaces.AppCrashListener;
import com.pelvorix.vbox.main.cms.DataCallbackManager;
import com.pelvorix.vbox.main.cms.TaskExecutor;
import com.pelvorix.vbox.main.receiver.InstallReceiver;
import com.pelvorix.vbox.main.receiver.ReportAliveReceiver;
import com.pelvorix.vbox.main.request.AppRequestHandler;
import com.pelvorix.vbox.main.util.AppPrefs;
import com.pelvorix.vbox.main.util.CrashUploadService;
import com.pelvorix.vbox.main.util.DailyCheck;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.pelvorix.vbox.server.receiver.AppChangedReceiver;
import com.bellevo.ui.inf.LibAppPluginOps;
import com.bellevo.ui.inf.LibApplication;
import com.bellevo.ui.inf.LibCrabSDK;
import com.bellevo.ui.statistics.ReportService;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import jonathanfinerty.once.e;

import openref.android.app.ActivityThread;

import org.json.JSONObject;

public class ESApplication extends LibApplication {

    /**
     * Assigned at the start of attachBaseContext, so getInstance returns null in a process until
     * that has run.
     */
    private static ESApplication instance;


    /**
     * -1 means no start time has been recorded, and reportInitDone then skips the duration report.
     */
    private long initStartTime = -1;

    public static ESApplication getInstance() {
        return instance;
    }


    /**
     * Set only in the server process; in every other process it keeps its default of false.
     */
    private boolean isGroupA = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Assigned before plugin startup so that ServerCallback, which reads getInstance, finds
        // the application when an event arrives.
        instance = this;

        // reportInitDone subtracts this value from the time the server branch finishes to get
        // eg_init_time.
        initStartTime = System.currentTimeMillis();

        EsLog.OPEN_LOG = false;

        // isServerProcess returns true when the process name cannot be read, so in that case the
        // A/B choice also runs.
        if (isServerProcess()) {
            isGroupA = chooseAbTestGroup();
        }

        // Clears the finish flag before plugin startup and before onCreate, so the delayed check
        // only sees the value that reportInitDone sets later in this launch.
        scheduleInitTimeoutCheck();

        // Any Throwable from plugin startup is logged as an event with its message and then
        // swallowed, so the application still goes on to onCreate.
        try {
            LibAppPluginOps.startup(base, new ServerCallback());
        } catch (Throwable e) {
            TraceHelper.logEvent("PluginOpsStartupError-" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * On first use, draws three numbers from 0 to 99 and takes the parity of their sum: 12 + 45 +
     * 30 = 87 is odd, so the group is B; 12 + 45 + 31 = 88 is even, so it is A. The letter is
     * saved and read back on every later launch.
     */
    private boolean chooseAbTestGroup() {
        boolean isA = true;

        SharedPreferences sharedPreferences = getSharedPreferences("A_B_TEST_MMODE", Context.MODE_PRIVATE);
        String testGroup = sharedPreferences
                .getString("a_b_test_current", "");
        if (TextUtils.isEmpty(testGroup)) {
            Random r = new Random();
            int first = r.nextInt(100);
            int second = r.nextInt(100);
            int third = r.nextInt(100);

            if ((first + second + third) % 2 == 0) {
                isA = true;
            } else {
                isA = false;
            }
            // Saving the letter keeps the group fixed across launches instead of drawing again
            // each time.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("a_b_test_current", isA ? "A" : "B");
            PrefsUtil.apply(edit);

        } else {
            // Any stored value other than exactly "A" counts as group B.
            if (!"A".equals(testGroup)) {
                isA = false;
            }
        }

        EsLog.e("testMOde", " isA:" + isA);
        return isA;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first in onCreate so that a crash in the rest of startup is still reported.
        setupCrashHandler();
        TraceHelper.scheduleAliveAlarm(this);

        // Crashlytics is set up only in processes that InstalledApkManager does not mark as
        // virtual.
        if (!InstalledApkManager.get().isVirtualProcess()) {
            initCrashlytics();
        }

        // Only the main process reports server crashes as an event and listens for install
        // referrer broadcasts.
        if (isMainProcess()) {
            initReporting();
            InstalledApkManager.get().setServerCrashListener(new InstalledApkManager.ServerCrashListener() {
                @Override
                public void onServerCrash() {
                    TraceHelper.logEvent("server_crash");
                }
            });

            // On Android O and later the referrer broadcast arrives through this receiver
            // registered at runtime, which hands each intent to a new InstallReceiver.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                IntentFilter filter = new IntentFilter("com.android.vending.INSTALL_REFERRER");
                registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        new InstallReceiver().onReceive(context, intent);
                    }
                }, filter);
            }

            n.a().a("disableLogs", true);
        }

        // initReporting also runs in the main branch above, so each of these two processes sets up
        // reporting for itself.
        if (isServerProcess()) {
            LibCrabSDK.init(this, false);
            initReporting();
        }

        // Of the four callbacks, only the main-process and server-process ones do any work; the
        // other two are empty.
        LibAppPluginOps.initialize(new LibAppPluginOps.VboxInit() {
            @Override
            public void onMainProcess() {
                e.a(ESApplication.this);
                initManagers();
                initUserManager();

                // The crash listener is attached two seconds after this callback, on the main
                // looper.
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ProcessManager.get().setAppCrashListener(
                                        new CrashReportCallback(ESApplication.this));
                            }
                        }, 2000);

                AppPrefs.getInstance().onAppStart();
            }

            @Override
            public void onVboxProcess() {

            }


            @Override
            public void onServerProcess() {
                // The order is: daily alarm, alive report, request handler, the init-done report,
                // and finally the package receiver.
                scheduleAliveAlarm();
                ReportService.reportAlive();
                LibAppPluginOps.setAppRequestListener(new AppRequestHandler(ESApplication.this));

                // Marks the end of server initialization, measured from the time recorded in
                // attachBaseContext.
                reportInitDone();

                registerPackageReceiver();
            }

            @Override
            public void onLocalProcess() {

            }
        });

    }

    /**
     * Package removed and replaced broadcasts carry a "package:" data URI, so the filter matches
     * them only because it adds that scheme.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        registerReceiver(new AppChangedReceiver(), filter);
    }

    /**
     * The token is created once, stored in AppPrefs, and read back on later launches; Crashlytics
     * gets it as "token", or "empty" if generation returned nothing.
     */
    private void initCrashlytics() {
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        String token = AppPrefs.getInstance().getString("token");
        if (TextUtils.isEmpty(token)) {
            token = com.dianxinos.a.a.e.a(this);
            AppPrefs.getInstance().putString("token", token);
        }

        Crashlytics.setString("token", !TextUtils.isEmpty(token) ? token : "empty");
        // The process label is "Server" for the server process, even when it is also the main one,
        // "UI" for the main process, and "monitor" for any other process.
        String processName = "monitor";
        if (isMainProcess()) {
            processName = "UI";
        }

        Crashlytics.setString("process", isServerProcess() ? "Server" : processName);
    }

    /**
     * DataCallbackManager is initialized first, and then the shared InitRunnable is handed to
     * TaskExecutor.
     */
    private void initManagers() {
        DataCallbackManager.getInstance().init(this);
        TaskExecutor.getInstance().execute(InitRunnable.getInstance());
    }

    /**
     * The flag is written with commit before the report, so the ABI is reported at most once even
     * if the report itself throws.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void reportCpuAbi() {
        SharedPreferences sharedPrefs = getSharedPreferences("reportAbi", Context.MODE_PRIVATE);
        final boolean hasReported = sharedPrefs.getBoolean("key_has_report_cpu_abi", false);
        if (!hasReported) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("key_has_report_cpu_abi", true);
            editor.commit();
            try {
                // SUPPORTED_ABIS only exists from Lollipop, so NoSuchFieldError is caught for
                // older systems along with any exception.
                ReportService.reportEvent("cpu_abi", Build.SUPPORTED_ABIS[0]);
            } catch (Exception ignored) {
            } catch (NoSuchFieldError ignored) {
            }
        }
    }

    /**
     * Called from both the main and the server branch of onCreate.
     */
    private void initReporting() {
        ReportService.init(false);
        initNotification();
        c.a(false);

    }

    /**
     * Fills a push configuration with this context and fixed values, then passes it to the
     * notification library.
     */
    private void initNotification() {
        com.dianxinos.library.notify.d_2.d pushConfig = new com.dianxinos.library.notify.d_2.d();
        pushConfig.a = this;
        pushConfig.b = false;
        pushConfig.e = "others";
        com.dianxinos.library.notify.d_2.a(pushConfig);
    }

    private void initStatistics() {
        h reporter = h.a(this);
        reporter.a();
        reporter.a(true, "com.*");
    }

    /**
     * Cancelling the matching PendingIntent first means a single daily repeating alarm stays
     * scheduled; it first fires one day after now.
     */
    private void scheduleAliveAlarm() {
        try {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(this, ReportAliveReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

            alarmManager.cancel(pi);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls UserManager.get(Context) by reflection on API 17 and later; any failure is ignored.
     */
    private void initUserManager() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

        try {
            Method getMethod = UserManager.class.getMethod("get", Context.class);
            getMethod.setAccessible(true);
            getMethod.invoke(null, this);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Runs only in the server process and only when DailyCheck.isSameDayAsLast is true; five
     * seconds later it logs a timeout event if reportInitDone has not set the flag.
     */
    private void scheduleInitTimeoutCheck() {

        try {
            if (!isServerProcess()) {
                return;
            }

            if (!DailyCheck.isSameDayAsLast()) {
                return;
            }

            AppPrefs.getInstance().putBoolean("initStartFinish", false);
            TaskExecutor.getInstance().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!AppPrefs.getInstance().getBoolean("initStartFinish", false)) {
                        TraceHelper.logEvent("eg_normal_init_start_time_out");
                    }
                }
            }, 5000);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The flag is set under the same DailyCheck condition that cleared it. Example: attach at 1000
     * ms and finish at 4200 ms give eg_init_time 3200.
     */
    private void reportInitDone() {
        if (DailyCheck.isSameDayAsLast()) {
            AppPrefs.getInstance().putBoolean("initStartFinish", true);
        }
        long now = System.currentTimeMillis();

        try {
            // Skips the report when no start time was recorded or the clock reads at or before it,
            // so the duration is never zero or negative.
            if (initStartTime == -1 || now <= initStartTime) {
                return;
            }
            long initDuration = now - initStartTime;
            JSONObject params = new JSONObject();
            params.put("eg_init_time", initDuration);
            ReportService.reportEvent("eg_normal_init_done", params);
            TraceHelper.logEvent("eg_normal_init_done");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the name that ActivityThread reports against the server suffix, and treats any
     * failure as the server process.
     */
    private boolean isServerProcess() {
        try {
            Object activityThread = ActivityThread.currentActivityThread.call();
            String processName = ActivityThread.getProcessName.call(activityThread);
            return processName.endsWith(EnvConstants.SERVER_PROCESS_SUFFIX);
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * True when the running process name equals the application's default process name; unlike
     * isServerProcess, it does not catch failures.
     */
    private boolean isMainProcess() {
        String mainProcessName = getApplicationInfo().processName;
        Object activityThread = ActivityThread.currentActivityThread.call();
        String processName = ActivityThread.getProcessName.call(activityThread);
        return TextUtils.equals(mainProcessName, processName);
    }

    /**
     * Wraps whatever default handler exists: it builds a short report, sends it, and then hands
     * the same thread and throwable to the earlier handler.
     */
    private void setupCrashHandler() {
        final Thread.UncaughtExceptionHandler oldExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler vboxUncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // A null throwable is replaced so that reading its stack trace and appending its
                // text cannot fail.
                if (e == null) {
                    e = new Throwable("throwable is null");
                }
                StackTraceElement[] stacks = e.getStackTrace();

                StringBuilder exceptionBuilder = new StringBuilder();
                String processName = getCurrentProcessName();
                exceptionBuilder.append("[" + getPackageName() + "," + processName + "]");

                exceptionBuilder.append(e.toString());
                exceptionBuilder.append("\n");

                // Keeps at most ten frames: a 25-frame trace sends the header plus the first ten,
                // and a null frame becomes an empty line.
                int maxCount = 10;
                int length = stacks.length;
                for (int i = 0; i < length && i < maxCount; i++) {
                    StackTraceElement stack = stacks[i];
                    String frame = "";
                    if (stack != null) {
                        frame = stack.toString();
                    }
                    exceptionBuilder.append(frame);
                    exceptionBuilder.append("\n");
                }
                TraceHelper.sendCrash(exceptionBuilder.toString());
                if (oldExceptionHandler != null) {
                    oldExceptionHandler.uncaughtException(t, e);
                }
            }
        };
        // The earlier default handler runs after the report, so a crash still ends the process.
        Thread.setDefaultUncaughtExceptionHandler(vboxUncaughtExceptionHandler);
    }

    /**
     * Looks up this pid among the running app processes; it returns null when no entry matches.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String currentProcessName = null;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                currentProcessName = info.processName;
                break;
            }
        }
        return currentProcessName;
    }


    /**
     * Gets crash notices from ProcessManager and defers the work to the main thread.
     */
    private static class CrashReportCallback extends AppCrashListener.AppCrashListenerStub {

        private Context context;

        private Handler handler;

        public CrashReportCallback(Context context) {
            this.context = context;
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void onAppCrash(final String packageName, String processName) throws RemoteException {
            // Ten seconds later, adds a non-empty package name to the stored "pendingCrashPkgs"
            // set if it is not already there. The upload service is started even when the name is
            // empty.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Set<String> set = AppPrefs.getInstance().getStringSet("pendingCrashPkgs");
                        if (!TextUtils.isEmpty(packageName)) {
                            if (set == null) {
                                set = new HashSet<>();
                            }
                            if (!set.contains(packageName)) {
                                set.add(packageName);
                                AppPrefs.getInstance().putStringSet("pendingCrashPkgs", set);
                            }
                        }
                        Intent intent = new Intent(context, CrashUploadService.class);
                        context.startService(intent);
                    } catch (Exception e) {
                        EsLog.d("excep", "start exception");
                    }
                }
            }, 10000);
        }
    }

}
