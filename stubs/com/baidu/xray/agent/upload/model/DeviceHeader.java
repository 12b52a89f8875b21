package com.baidu.xray.agent.upload.model;

import com.baidu.xray.agent.AgentGlobals;
import com.baidu.xray.agent.XraySDK;
import com.baidu.xray.agent.info.AppInfo;
import com.baidu.xray.agent.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Xray agent's batch header (not served here): who sends the batch (app, agent config, device). */
public class DeviceHeader {
    private static final DeviceHeader instance = new DeviceHeader();

    public static DeviceHeader getInstance() {
        return instance;
    }

    public JSONObject toJson() {
        JSONObject header = new JSONObject();
        try {
            header.put("appKey", XraySDK.getAgentConfig().getAppKey());
            header.put("appVN", AppInfo.getAppVersionName());
            header.put("cuid", XraySDK.getAgentConfig().getCuid());
            header.put("model", android.os.Build.MODEL + " " + android.os.Build.BRAND);
            header.put("osVN", android.os.Build.VERSION.RELEASE);
            header.put("density", AgentGlobals.density);
        } catch (JSONException e) {
            Logger.printException("header error", e);
        }
        return header;
    }
}
