package com.baidu.xray.agent.info;

import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.xray.agent.AgentGlobals;

/** Stand-in for the Xray agent's app info (not served here): read from the PackageManager. */
public class AppInfo {

    public static String getAppVersionName() {
        Context context = AgentGlobals.context;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
