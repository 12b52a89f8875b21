package com.baidu.xray.agent;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Xray agent's config, the type XraySDK.getAgentConfig() returns (not served
 * here): the app key the agent was started with; the rest is read from the agent's stored
 * preferences.
 */
public class AgentConfig {
    private final String appKey;
    private String userName;
    private String cuid;
    private long interval;

    public AgentConfig(String appKey) {
        this.appKey = appKey;
    }

    /** Reads the stored settings; the cuid is made once and stored on first use. */
    public synchronized void load(SharedPreferences prefs) {
        cuid = prefs.getString("qapm_cuid", null);
        if (cuid == null) {
            cuid = UUID.randomUUID().toString();
            prefs.edit().putString("qapm_cuid", cuid).apply();
        }
        userName = prefs.getString("qapm_user_name", null);
        // Upload period in seconds.
        interval = prefs.getLong("qapm_interval", 60);
    }

    public String getAppKey() {
        return appKey;
    }

    public synchronized String getUserName() {
        return userName;
    }

    public synchronized String getCuid() {
        return cuid;
    }

    public synchronized long getInterval() {
        return interval;
    }
}
