package com.baidu.xray.agent;

import android.app.Application;
import android.util.Log;

import com.baidu.xray.agent.upload.AgentManager;
import com.baidu.xray.agent.util.Logger;
import com.baidu.xray.agent.util.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Xray agent's SDK entry (not served here): keeps the agent config, starts the
 * agent (AgentManager), and keeps each exception or crash it is handed as a data record of the
 * agent, which DataUploader uploads.
 */
public class XraySDK {
    private static AgentConfig agentConfig;
    private final String token;

    private XraySDK(String token) {
        this.token = token;
    }

    public static AgentConfig getAgentConfig() {
        return agentConfig;
    }

    public static XraySDK withApplicationToken(String token) {
        return new XraySDK(token);
    }

    public XraySDK setLogcatLevel(int level) {
        Logger.level = level;
        return this;
    }

    public void start(Application application) {
        AgentGlobals.context = application;
        // DataUploader builds its upload URLs from baseUrl when start creates it; the system
        // property "xray.base.url", when set, replaces it.
        AgentGlobals.baseUrl = System.getProperty("xray.base.url", AgentGlobals.baseUrl);
        AgentConfig config = new AgentConfig(token);
        config.load(PreferencesUtil.getPreferences(application, "qapm_info"));
        agentConfig = config;
        AgentManager.getInstance().init(application);
    }

    public static void uploadException(Throwable t) {
        keep("exception", t);
    }

    public static void uploadCrash(Throwable t) {
        keep("crash", t);
        // A crash may end the process: store it now.
        AgentManager.getInstance().getDataCache().flush();
    }

    private static void keep(String kind, Throwable t) {
        Logger.printException("Xray " + kind, t);
        JSONObject entry = new JSONObject();
        try {
            entry.put("type", kind);
            entry.put("time", System.currentTimeMillis());
            entry.put("stack", Log.getStackTraceString(t));
        } catch (JSONException e) {
            Logger.printException("entry error", e);
        }
        AgentManager.getInstance().getDataCache().add(entry);
    }
}
