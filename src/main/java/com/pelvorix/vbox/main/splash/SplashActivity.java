/*
 * Startup screen that waits for a plugin engine and then routes to the guide or to MainActivity.
 * onCreate starts InitTask, records startTime, sends launch and device reports, and shows a timed
 * progress bar on a first run or after the stored version code changes. InitTask blocks on
 * LibAppPluginOps.waitForEngine on a worker thread and then posts MSG_SPLASH_DONE, timed so the
 * splash lasts at least MIN_SPLASH_DURATION. The handler fills the bar through completeProgress
 * and then calls goToMain. goToMain either adds GuideFragment over the content or launches
 * MainActivity and finishes, and does neither once onDestroy has set destroyed.
 */
package com.pelvorix.vbox.main.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvorix.vbox.main.GuideConstants;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.EsActivity;
import com.pelvorix.vbox.main.home.MainActivity;
import com.pelvorix.vbox.main.util.ActionLogger;
import com.pelvorix.vbox.main.util.AppPrefs;
import com.pelvorix.vbox.main.util.DailyCheck;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.bellevo.ui.inf.LibAppPluginOps;
import com.bellevo.ui.statistics.ReportService;
import com.bellevo.ui.sysutil.TaskRunner;

import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends EsActivity {

    /**
     * The slow 0 to 9200 animation. It stays null when the bar is not shown, and completeProgress
     * sets it back to null when it takes over.
     */
    private ValueAnimator progressAnimator;

    /**
     * Milliseconds measured from startTime before MSG_SPLASH_DONE fires.
     */
    private static final int MIN_SPLASH_DURATION = 800;
    private static final int MSG_SPLASH_DONE = 0x111;
    /**
     * Static, so the last back-press time is shared by all instances and survives activity
     * recreation within the process.
     */
    private static long lastBackPressTime;
    private static final long DOUBLE_CLICK_INTERVAL = 800;
    /**
     * Length in milliseconds of the slow progress animation.
     */
    private static final int PROGRESS_DURATION = 12000;

    /**
     * -1 means not yet recorded, and every duration report checks for it before subtracting.
     */
    private long startTime = -1;
    private long initStartTime = -1;

    /**
     * Checked in goToMain, so a delayed message or a finishing animation that arrives after
     * destruction does nothing.
     */
    private boolean destroyed;

    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Becomes true when the slow animation ends, which also happens when it is cancelled.
     */
    private boolean progressAnimationDone = false;

    /**
     * Built with the no-argument constructor during activity construction, so it uses the main
     * thread's Looper and runs goToMain on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SPLASH_DONE:
                    // The runnable only calls goToMain. completeProgress runs it at once or after
                    // a 100 ms fill, depending on the bar's state.
                    completeProgress(new Runnable() {
                        @Override
                        public void run() {
                            goToMain();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isShow = Once.beenDone(0, "First launch new Version");
        if (!isShow) {
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.pb_progress);

        progressText = findViewById(R.id.tv_progress);

        // onPostExecute runs on the main thread, which is busy with onCreate until it returns, so
        // startTime below is set before InitTask reads it.
        new InitTask().execute();
        startTime = System.currentTimeMillis();

        ReportService.reportEvent("boot_screen_show", "show");
        TraceHelper.logEvent("boot_screen_show");
        if (DailyCheck.isSameDayAsLast()) {
            ReportService.reportEvent("boot_screen_show_new");
            TraceHelper.logEvent("boot_screen_show_new");
        }
        ActionLogger.log(true, "");
        ReportService.reportActive("act1", "main_home_page");
        TraceHelper.logEvent("act1-main_home_page");

        reportDeviceMemory();

        reportCompetitorPackages();

        // Hard-coded build number compared with the stored one. For example, a stored 132 causes
        // 133 to be stored and the bar to be shown; the next launch finds 133 and skips the bar if
        // the flag is also set.
        final int currentVersionCode = 133;
        int lastLaunchVersion = AppPrefs.getInstance().getInt("version_code");
        if (currentVersionCode != lastLaunchVersion) {
            AppPrefs.getInstance().putInt("version_code", currentVersionCode);
        }


        // lastLaunchVersion was read before the put above, so this test still sees the mismatch on
        // the launch that wrote the new value.
        if (!AppPrefs.getInstance().getBoolean("has_show_progress_guide") || currentVersionCode != lastLaunchVersion) {
            progressText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            AppPrefs.getInstance().putBoolean("has_show_progress_guide", true);
            // This is the only place the animator is created; without it, completeProgress runs
            // the runnable directly with no fill.
            startProgressAnimation();
        }
    }

    @Override
    public void finish() {
        super.finish();

    }


    @WorkerThread
    private void initEngine() {
        if (!Once.beenDone("collect_flurry")) {
            Once.markDone("collect_flurry");
        }

        checkEngineInit();
    }

    @UiThread
    private void goToMain() {
        if (!destroyed) {
            reportBootScreenShowEnd();
            // A first start shows the guide here; its Start button opens the main screen.
            if (!Once.beenDone(GuideConstants.SHOW_SPLASH_GUIDE_KEY)) {
                // commitAllowingStateLoss avoids an exception when the message arrives after
                // onSaveInstanceState, for example while the app is in the background. Fragment
                // state may be lost in that case. The activity stays open underneath the guide.
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, GuideFragment.newInstance()).commitAllowingStateLoss();
                return;
            }
            MainActivity.launch(this);
            finish();
        }
    }

    /**
     * doInBackground records initStartTime and blocks until the engine is up, and onPostExecute
     * schedules the end of the splash on the UI thread.
     */
    private class InitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            initStartTime = System.currentTimeMillis();
            initEngine();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            long firstInitTime = System.currentTimeMillis() - startTime;

            // keep the splash on screen for at least MIN_SPLASH_DURATION
            if (startTime != -1 && firstInitTime > 0) {
                // For example, an init of 300 ms gives a 500 ms delay, and an init of 2000 ms
                // gives a negative delay, which Handler treats as 0, so the message is delivered
                // at once.
                handler.sendEmptyMessageDelayed(MSG_SPLASH_DONE, MIN_SPLASH_DURATION - firstInitTime);
            }
        }
    }

    /**
     * Blocks the calling thread inside waitForEngine, so it must be called off the UI thread, as
     * initEngine does.
     */
    private void checkEngineInit() {

        long initStart = System.currentTimeMillis();
        LibAppPluginOps.waitForEngine();
        long initEnd = System.currentTimeMillis();
        long initTime = initEnd - initStart;

    }

    @Override
    public void onBackPressed() {
        // A first press, or a press more than 800 ms after the last toast, shows the toast again.
        // For example, presses at 0 and 500 ms quit, while presses at 0 and 900 ms show two
        // toasts.
        if (System.currentTimeMillis() - lastBackPressTime > DOUBLE_CLICK_INTERVAL) {
            Toast.makeText(SplashActivity.this, R.string.double_click_exit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            reportBootScreenBack();
        } else {
            reportBootScreenQuit();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (progressAnimator != null) {
            // Cancelling stops updates to the bar and label after destruction.
            // ValueAnimator.cancel also fires onAnimationEnd, which sets progressAnimationDone.
            progressAnimator.cancel();
        }
    }

    private void startProgressAnimation() {
        // Keyframe fractions apply after the DecelerateInterpolator. Solving 1-(1-t)^2 = 0.2 gives
        // t ≈ 0.106, so 7000 is reached after about 1.3 s of the 12 s, and the last 2200 take the
        // rest.
        PropertyValuesHolder progressHolder = PropertyValuesHolder.ofKeyframe("progress",
                Keyframe.ofInt(0f, 0), Keyframe.ofInt(0.2f, 7000), Keyframe.ofInt(1f, 9200));
        progressAnimator = ValueAnimator.ofPropertyValuesHolder(progressHolder);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt keyframes yield boxed Integers, so the cast is to an int value from
                // Integer.
                int progress = (int) animation.getAnimatedValue();
                updateProgressLabel(progress);
                progressBar.setProgress(progress);
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                progressAnimationDone = true;
            }
        });
        progressAnimator.setDuration(PROGRESS_DURATION);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    /**
     * There are three cases: the slow animation has already ended, no animation exists, or it is
     * still running. In the running case the bar fills from its current value to 10000 in 100 ms
     * before the runnable runs. For example, a bar at 8000 fills 8000 to 10000 and then goToMain
     * runs. A null runnable falls back to goToMain in every case.
     */
    private void completeProgress(final Runnable onProgressComplete) {
        // When the slow animation has finished, goToMain is called directly and the runnable is
        // ignored.
        if (progressAnimationDone) {
            goToMain();
        } else if (progressAnimator == null) {
            if (onProgressComplete != null) {
                onProgressComplete.run();
            } else {
                goToMain();
            }
        } else {
            int current = progressBar.getProgress();
            // Listeners come off before cancel, so cancelling does not set progressAnimationDone
            // and the old update listener stops changing the label.
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator.removeAllUpdateListeners();
            // Nulled so a later call takes the no-animator branch, and onDestroy then has no
            // animator to cancel.
            progressAnimator = null;
            ValueAnimator finishAnimator = ValueAnimator.ofInt(current, 10000);
            finishAnimator.setDuration(100);
            finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int progress = (int) animation.getAnimatedValue();
                    progressBar.setProgress(progress);
                }
            });
            finishAnimator.setInterpolator(new DecelerateInterpolator());
            finishAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (onProgressComplete != null) {
                        onProgressComplete.run();
                    } else {
                        goToMain();
                    }
                }
            });
            finishAnimator.start();
        }
    }

    /**
     * The text changes at thresholds: below 7000 the init label, 7000 to 8999 the create-box
     * label, and above 9000 the waiting label. A value of exactly 9000 leaves the text as it was.
     * The equals checks stop the same text from being reset on every frame.
     */
    private void updateProgressLabel(int progress) {
        String text = progressText.getText().toString();
        if (progress < 7000 && !TextUtils.equals(text, getString(R.string.progress_label_init))) {
            progressText.setText(R.string.progress_label_init);
        } else if (progress >= 7000 && progress < 9000 && !TextUtils.equals(text, getString(R.string.progress_label_create_box))) {
            progressText.setText(R.string.progress_label_create_box);
        } else if (progress > 9000 && !TextUtils.equals(text, getString(R.string.progress_label_Waiting))) {
            progressText.setText(R.string.progress_label_Waiting);
        }
    }

    /**
     * Sends eg_start, plus eg_start_new when DailyCheck.isSameDayAsLast() is true.
     */
    private void reportEgStart() {
        ReportService.reportEvent("eg_start");
        TraceHelper.logEvent("eg_start");
        if (DailyCheck.isSameDayAsLast()) {
            ReportService.reportEvent("eg_start_new");
            TraceHelper.logEvent("eg_start_new");
        }
    }

    /**
     * Sends the given time as eg_init_time. A JSONException only prints a stack trace, and no
     * event is sent after the failing put.
     */
    private void reportEgEnd(long time) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("eg_init_time", time);
            ReportService.reportEvent("eg_end", obj);
            TraceHelper.logEvent("eg_end");
            if (DailyCheck.isSameDayAsLast()) {
                ReportService.reportEvent("eg_end_new", obj);
                TraceHelper.logEvent("eg_end_new");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * ls_time is the time since startTime. For example, shown at 1000 and ended at 1850 gives 850.
     * The report is skipped when startTime is unset or the clock has not moved forward.
     */
    private void reportBootScreenShowEnd() {
        long currentTime = System.currentTimeMillis();
        if (startTime != -1 && currentTime > startTime) {
            long lsTime = currentTime - startTime;
            try {
                JSONObject obj = new JSONObject();
                obj.put("ls_time", lsTime);
                ReportService.reportEvent("boot_screen_show_end", obj);
                TraceHelper.logEvent("boot_screen_show_end");
                if (DailyCheck.isSameDayAsLast()) {
                    ReportService.reportEvent("boot_screen_show_new_end", obj);
                    TraceHelper.logEvent("boot_screen_show_new_end");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void reportDeviceMemory() {
        String[] memory = ActionLogger.getMemoryInfo(this);
        // Only a two-element result is reported, read as total and available memory; null or any
        // other length sends nothing.
        if (memory != null && memory.length == 2) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("all", memory[0]);
                obj.put("available", memory[1]);
                ReportService.reportEvent("device_memory", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sent on the first back press, with the same ls_time rule as reportBootScreenShowEnd.
     */
    private void reportBootScreenBack() {
        long currentTime = System.currentTimeMillis();
        if (startTime != -1 && currentTime > startTime) {
            long lsTime = currentTime - startTime;
            try {
                JSONObject obj = new JSONObject();
                obj.put("ls_time", lsTime);
                ReportService.reportEvent("boot_screen_back", obj);
                TraceHelper.logEvent("boot_screen_back");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Sent on the second back press within the interval, just before finish, with the same ls_time
     * rule.
     */
    private void reportBootScreenQuit() {
        long currentTime = System.currentTimeMillis();
        if (startTime != -1 && currentTime > startTime) {
            long lsTime = currentTime - startTime;
            try {
                JSONObject obj = new JSONObject();
                obj.put("ls_time", lsTime);
                ReportService.reportEvent("boot_screen_quit", obj);
                TraceHelper.logEvent("boot_screen_quit");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Measured from initStartTime, which is set on the worker thread in doInBackground, not from
     * startTime.
     */
    private void reportEgInitDone() {
        long currentTime = System.currentTimeMillis();
        if (initStartTime != -1 && currentTime > initStartTime) {
            long initTime = currentTime - initStartTime;
            try {
                JSONObject obj = new JSONObject();
                obj.put("eg_init_time", initTime);
                ReportService.reportEvent("eg_init_done", obj);
                TraceHelper.logEvent("eg_init_done");
                if (DailyCheck.isSameDayAsLast()) {
                    ReportService.reportEvent("eg_init_done_new", obj);
                    TraceHelper.logEvent("eg_init_done_new");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void reportCompetitorPackages() {
        // Runs on a TaskRunner thread so the package lookups stay off the UI thread. It reports
        // has_competitor as yes with the installed names joined as "a;b;", or as an empty string
        // when none are installed.
        TaskRunner.runAsync(new Runnable() {
            @Override
            public void run() {
                List<String> installed = new ArrayList<>();
                List<String> packages = getCompetitorPackages();
                if (packages != null && packages.size() > 0) {

                    for (String pkg : packages) {
                        if (isPackageInstalled(pkg)) {
                            installed.add(pkg);
                        }
                    }

                    try {
                        JSONObject object = new JSONObject();
                        if (installed.size() > 0) {
                            object.put("has_competitor", "yes");
                            String pkgName = "";
                            for (String pkg : installed) {
                                if (installed.contains(pkg)) {
                                    pkgName += pkg;
                                    pkgName += ";";
                                }
                            }

                            if (!TextUtils.isEmpty(pkgName)) {
                                object.put("pkg_name", pkgName);
                            }
                        } else {
                            object.put("has_competitor", "");
                        }

                        ReportService.reportEvent("competitor_pkg", object);
                        TraceHelper.logEvent("competitor_pkg");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Builds a new fixed list on each call.
     */
    private List<String> getCompetitorPackages() {
        List<String> packages = new ArrayList<>();
        packages.add("com.lbe.parallel.intl");
        packages.add("com.bellevo.space.lite");
        packages.add("com.excelliance.multiaccounts");
        packages.add("");
        packages.add("info.cloneapp.mochat.in.goast");
        return packages;
    }

    /**
     * Null or empty names return false without a lookup. getApplicationInfo throws
     * NameNotFoundException for packages that are not installed, and that also gives false.
     */
    private boolean isPackageInstalled(String pkg) {
        boolean installed = false;
        if (!TextUtils.isEmpty(pkg)) {
            PackageManager pm = getPackageManager();
            try {
                ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
                if (ai != null) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }

        return installed;
    }

}
