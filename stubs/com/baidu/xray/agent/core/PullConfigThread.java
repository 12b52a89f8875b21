package com.baidu.xray.agent.core;

import android.content.Context;

import com.baidu.xray.agent.XraySDK;
import com.baidu.xray.agent.util.Logger;
import com.baidu.xray.agent.util.PreferencesUtil;

/**
 * Stand-in for the Xray agent's config fetch thread (not served here): nothing is fetched from the
 * network; it reloads the agent config from the agent's stored preferences.
 */
public class PullConfigThread extends Thread {
    private final String appKey;
    private final String appVersionName;
    private final Context context;

    public PullConfigThread(String appKey, String appVersionName, Context context) {
        this.appKey = appKey;
        this.appVersionName = appVersionName;
        this.context = context;
    }

    @Override
    public void run() {
        XraySDK.getAgentConfig().load(PreferencesUtil.getPreferences(context, "qapm_info"));
        Logger.debug("config of " + appKey + " " + appVersionName + ": interval "
                + XraySDK.getAgentConfig().getInterval() + "s");
    }
}
