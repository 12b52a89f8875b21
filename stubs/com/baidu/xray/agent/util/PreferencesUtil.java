package com.baidu.xray.agent.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the Xray agent's preferences access (not served here): the app's private SharedPreferences of that name. */
public class PreferencesUtil {

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
