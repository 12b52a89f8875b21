package com.baidu.xray.agent.info;

import android.app.ActivityManager;

/** Stand-in for the Xray agent's app state (not served here): this process's importance, as the system reports it. */
public class AppState {

    public static int getState() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance;
    }
}
