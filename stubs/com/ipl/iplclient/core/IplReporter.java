package com.ipl.iplclient.core;

import android.content.Context;
import android.util.Log;

import com.ipl.iplclient.stat.level.ActiveLevel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the "ipl" reporting client (not served here): keeps its config and each report in memory, and logs the active level. */
public class IplReporter {
    private static final String TAG = "ipl.reporter";
    private static final List<JSONObject> REPORTS = new ArrayList<JSONObject>();
    private static Config sConfig;

    public static class Config {
        public String environment;
        public boolean debug;
        public boolean verbose;
        public String signatureTag;
        public long firstLaunchTime;
        public String lc;
        public boolean enabled;

        public Config(Context context) {
        }
    }

    public static void init(Config config) {
        sConfig = config;
        Log.i(TAG, "init env=" + config.environment + " debug=" + config.debug + " stag=" + config.signatureTag
                + " firstLaunch=" + config.firstLaunchTime + " lc=" + config.lc + " enabled=" + config.enabled);
    }

    public static void start() {
        Log.i(TAG, "started");
    }

    /** Kept unless the config says reporting is off. */
    public static void report(JSONObject content) {
        if (sConfig != null && !sConfig.enabled) {
            Log.i(TAG, "disabled, dropped: " + content);
            return;
        }
        synchronized (REPORTS) {
            REPORTS.add(content);
        }
        Log.i(TAG, "report: " + content);
    }

    public static void setActiveLevel(ActiveLevel level) {
        Log.i(TAG, "active level: " + level);
    }

    public static List<JSONObject> getReports() {
        synchronized (REPORTS) {
            return Collections.unmodifiableList(new ArrayList<JSONObject>(REPORTS));
        }
    }
}
