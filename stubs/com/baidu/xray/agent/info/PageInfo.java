package com.baidu.xray.agent.info;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.xray.agent.AgentGlobals;

import java.util.List;

/** Stand-in for the Xray agent's current page (not served here): the top activity of the app's task, null when none. */
public class PageInfo {

    public static String getCurrentPage() {
        ActivityManager am = (ActivityManager) AgentGlobals.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
