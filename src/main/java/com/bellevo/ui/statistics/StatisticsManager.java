/*
 * Routes app statistics to two reporting back ends, DianXinStatistics and IplReporter, through one
 * lazily created instance. initStatistic has to run before any report: it stores the context and
 * debug flag in static fields, obtains the DianXinStatistics handle, and configures and starts
 * IplReporter. Most report methods wrap their work in a Runnable passed to TaskRunner.execute and
 * catch exceptions around the reporting calls, so a failed report is printed rather than thrown to
 * the caller. Events go to DianXinStatistics first and then, with key and token fields added, to
 * IplReporter, while onDailyEvent asks StatisticsUtils whether a day has passed before sending.
 */
package com.bellevo.ui.statistics;

import android.content.Context;
import android.util.Log;

import com.dianxinos.base.util.DebugConfig;
import com.pelvorix.vbox.helper.utils.EsLog;
import com.ipl.iplclient.core.IplReporter;
import com.ipl.iplclient.stat.level.ActiveLevel;
import com.bellevo.ui.sysutil.TaskRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Lazily built singleton: the instance holds the DianXinStatistics handle, while the context and
 * debug flag live in static fields that initStatistic sets.
 */
public class StatisticsManager {
    private static final String TAG="Statistic";
    /**
     * Created by the first getInstance call and not replaced anywhere in this class.
     */
    private static StatisticsManager staticInstance = null;

    /**
     * Null until initStatistic runs. Every call on it sits inside a try, so a report made too
     * early ends in a caught NullPointerException that is printed, and nothing is sent.
     */
    private DianXinStatistics dianXinStatistics;

    /**
     * Static so that the Runnables can read it; used to fetch the token and to reach the shared
     * preferences in onDailyEvent.
     */
    private static Context mContext;
    /**
     * When true, event reports are also written to EsLog; it also selects the test environment in
     * initStatistic.
     */
    private static boolean mDebug;

    /**
     * The unlocked test skips the lock once the instance exists, and the second test inside the
     * lock stops two racing first callers from each building one.
     */
    public static StatisticsManager getInstance() {
        if (staticInstance == null) {
            synchronized (StatisticsManager.class) {
                if (staticInstance == null) {
                    staticInstance = new StatisticsManager();
                }
            }
        }
        return staticInstance;
    }

    private StatisticsManager() {

    }

    /**
     * Must run before any report method, because it is the only place that fills
     * dianXinStatistics, mContext and mDebug.
     */
    public void initStatistic(Context context, boolean debug) {
        mContext = context;
        mDebug = debug;

        dianXinStatistics=DianXinStatistics.getInstance(context,debug);

        IplReporter.Config config = new IplReporter.Config(context);
        // debug true selects the "test" environment, and false selects "prod".
        config.environment= debug? "test" : "prod";
        config.debug= debug;
        config.verbose=false;
        config.signatureTag=SignatureChecker.getSignatureTag(context);
        config.firstLaunchTime=SignatureChecker.getFirstLaunchTime();
        // May be null; getLcFromAssets returns null when lc.txt is missing, empty, blank or
        // unreadable.
        config.lc=getLcFromAssets(context);
        config.enabled=true;
        IplReporter.init(config);
        IplReporter.start();

    }


    /**
     * Returns the first line of assets/lc.txt with surrounding whitespace trimmed; for example, a
     * line "  abc " gives "abc". Lines after the first are ignored.
     */
    private String getLcFromAssets(Context context) {
        String lc = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("lc.txt")));
            String line = reader.readLine();
            if (line != null) {
                line = line.trim();
            }
            // An empty file makes readLine return null, so line.length() throws here; the catch
            // below then leaves lc null. A blank line trims to length 0 and also leaves lc null.
            if (line.length() != 0) {
                lc = line;
            }
        } catch (Exception e) {
            if (DebugConfig.debug) {
                Log.e("dxbase.lcService", "Failed to get the lc info.", e);
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    if (DebugConfig.debug) {
                        Log.e("dxbase.lcService", "Failed to get the lc info.", e);
                    }
                }
            }
        }
        return lc;
    }



    /**
     * Sends one event asynchronously: DianXinStatistics gets content as given, and then the same
     * object gains key and token fields and goes to IplReporter. The caller's JSONObject is
     * changed in place by the task at some point after this method returns.
     */
    public void reportEvent(final String key, final JSONObject content) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dianXinStatistics.reportEvent(key, content);
                    reportToMtj(key,content);
                    if(mDebug) {
                        EsLog.d(TAG,"report %1$s with content : %2$s",key,content.toString());
                    }

                    // Added only after DianXinStatistics has reported, so that back end never sees
                    // key or token; a key or token field already in content is overwritten by put.
                    content.put("key", key);
                    content.put("token", SignatureChecker.getToken(mContext));
                    IplReporter.report(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs the DianXinStatistics start report on TaskRunner, with no IplReporter counterpart.
     */
    public void reportStart() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dianXinStatistics.reportStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void reportToMtj(String key, JSONObject content) {

    }

    /**
     * Wraps value in a fresh JSONObject, so nothing the caller holds is changed. For example,
     * reportEvent("boost_click", "click") sends {eventValue: click} to DianXinStatistics and
     * {eventValue: click, key: boost_click, token: ...} to IplReporter.
     */
    public void reportEvent(final String key, final String value) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("eventValue", value);
                    dianXinStatistics.reportEvent(key, json);
                    reportToMtj(key,json);
                    if(mDebug) {
                        EsLog.d(TAG,"report %1$s with content : %2$s",key,json.toString());
                    }

                    json.put("key", key);
                    json.put("token", SignatureChecker.getToken(mContext));
                    IplReporter.report(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Counts an occurrence by sending eventValue "1" through the string overload.
     */
    public void reportEvent(final String key) {
        reportEvent(key, "1");
    }


    /**
     * Reports eventId to DianXinStatistics with eventValue "daily" only when StatisticsUtils finds
     * no stored time for it, or one more than 24 hours old; nothing goes to IplReporter.
     */
    public void onDailyEvent(final String eventId) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (StatisticsUtils.isEventTimeOutDaily(mContext, eventId)) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("eventValue", "daily");
                        dianXinStatistics.reportEvent(eventId, json);

                        // Stored only after the report call has returned without throwing, so a
                        // report that fails is tried again on the next call instead of being
                        // skipped for a day.
                        StatisticsUtils.setEventLastTime(mContext, eventId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs the DianXinStatistics alive report on TaskRunner; failures are printed, not thrown.
     */
    public void reportAlive() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dianXinStatistics.reportAlive();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Reports actClass to DianXinStatistics twice, first through reportActive and then as an event
     * carrying detail as eventValue, and afterwards maps actClass to an IplReporter active level.
     */
    public void reportActive(final String actClass, final String detail) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dianXinStatistics.reportActive(actClass);

                    JSONObject json = new JSONObject();
                    json.put("eventValue", detail);
                    dianXinStatistics.reportEvent(actClass, json);
                    reportToMtj(actClass,json);

                    // The constant is tested for containing actClass, not the other way round, so
                    // "act3" matches only ACTIVITE_CLASS_3 and selects LEVEL_3, while a substring
                    // such as "act" already stops at ACTIVITE_CLASS_1.
                    if(StatisticsContants.ACTIVITE_CLASS_1.contains(actClass)) {
                        IplReporter.setActiveLevel(ActiveLevel.LEVEL_1);
                    }else if(StatisticsContants.ACTIVITE_CLASS_2.contains(actClass)) {
                        IplReporter.setActiveLevel(ActiveLevel.LEVEL_2);
                    }else if(StatisticsContants.ACTIVITE_CLASS_3.contains(actClass)) {
                        IplReporter.setActiveLevel(ActiveLevel.LEVEL_3);
                    }else if(StatisticsContants.ACTIVITE_CLASS_4.contains(actClass)) {
                        IplReporter.setActiveLevel(ActiveLevel.LEVEL_4);
                    }else if(StatisticsContants.ACTIVITE_CLASS_5.contains(actClass)) {
                        IplReporter.setActiveLevel(ActiveLevel.LEVEL_5);
                    }else if(StatisticsContants.ACTIVITE_CLASS_6.contains(actClass)) {
                        IplReporter.setActiveLevel(ActiveLevel.LEVEL_6);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same as the two-argument form, but without the detail event.
     */
    public void reportActive(final String actClass) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dianXinStatistics.reportActive(actClass);

                    if(StatisticsContants.ACTIVITE_CLASS_1.contains(actClass)) {
                        IplReporter.setActiveLevel(ActiveLevel.LEVEL_1);
                    }else if(StatisticsContants.ACTIVITE_CLASS_2.contains(actClass)) {
                        IplReporter.setActiveLevel(ActiveLevel.LEVEL_2);
                    }else if(StatisticsContants.ACTIVITE_CLASS_3.contains(actClass)) {
                        IplReporter.setActiveLevel(ActiveLevel.LEVEL_3);
                    }else if(StatisticsContants.ACTIVITE_CLASS_4.contains(actClass)) {
                        IplReporter.setActiveLevel(ActiveLevel.LEVEL_4);
                    }else if(StatisticsContants.ACTIVITE_CLASS_5.contains(actClass)) {
                        IplReporter.setActiveLevel(ActiveLevel.LEVEL_5);
                    }else if(StatisticsContants.ACTIVITE_CLASS_6.contains(actClass)) {
                        IplReporter.setActiveLevel(ActiveLevel.LEVEL_6);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Sends only to DianXinStatistics. With isAsync false the call runs on the caller's thread, so
     * the caller waits for it; with true it goes to TaskRunner like the other methods.
     */
    public void reportData(final String key, final JSONObject value, boolean isAsync) {
        if(isAsync) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        dianXinStatistics.reportEvent(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            try {
                dianXinStatistics.reportEvent(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
