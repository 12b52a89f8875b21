package com.baidu.xray.agent.battery;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.baidu.xray.agent.upload.AgentManager;
import com.baidu.xray.agent.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Xray agent's battery monitor (not served here): each battery change the system
 * broadcasts becomes a data record of the agent (AgentManager's data cache).
 */
public class BatteryMonitor {

    public static void init(Application application) {
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                JSONObject reading = new JSONObject();
                try {
                    reading.put("type", "battery");
                    reading.put("time", System.currentTimeMillis());
                    reading.put("level", intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
                    reading.put("scale", intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
                    reading.put("plugged", intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
                } catch (JSONException e) {
                    Logger.printException("battery reading error", e);
                }
                Logger.debug("battery: " + reading);
                AgentManager.getInstance().getDataCache().add(reading);
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
