package com.baidu.xray.agent.info;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.xray.agent.AgentGlobals;

/** Stand-in for the Xray agent's max-memory figures (not served here), in bytes. */
public class MemorySpec {

    /** The heap limit the device sets for each app. */
    public static long getDeviceMaxMemory() {
        return ((ActivityManager) AgentGlobals.context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 0x100000L;
    }

    /** The heap limit of this app's runtime. */
    public static long getAppMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }
}
