package com.pelvorix.vbox.main.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Keeps the user's actions of this session, separated by ";", under the key that feedback reads.
 */
public class ActionLogger {

    /**
     * A true flag starts a new session: the actions kept so far are dropped first.
     */
    public static void log(boolean newSession, String action) {
        AppPrefs prefs = AppPrefs.getInstance();
        String actions = newSession ? "" : prefs.getString(VboxPrefKeys.feedbackUserActionKey, "");
        if (!TextUtils.isEmpty(action)) {
            actions += action + ";";
        }
        prefs.putString(VboxPrefKeys.feedbackUserActionKey, actions);
    }

    public static void report(boolean newSession, String action) {
        log(newSession, action);
    }

    public static void logAction(boolean newSession, String action) {
        log(newSession, action);
    }

    /**
     * Total and available memory of the device, in bytes.
     */
    public static String[] getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return new String[]{String.valueOf(info.totalMem), String.valueOf(info.availMem)};
    }
}
