package com.baidu.xray.agent.core.lifecycle;

import android.app.ActivityManager;

import com.baidu.xray.agent.info.AppState;

/** Stand-in for the Xray agent's foreground tracking (not served here): asks the system how important this process is. */
public class AppLifecycle {

    /** True when nothing of this process is visible to the user. */
    public static boolean isInBackground() {
        return AppState.getState() > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
