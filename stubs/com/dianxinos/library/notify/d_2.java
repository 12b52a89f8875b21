package com.dianxinos.library.notify;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the DX push/config library (not served here): the config body of each data id is the
 * string stored under that id in the preferences file PREFS_NAME; listeners get a stored body when
 * they register and whenever one is stored later.
 */
public class d_2 {
    private static final String TAG = "dx.notify";
    public static final String PREFS_NAME = "dx_notify_data";

    private static final Map<String, List<b>> LISTENERS = new HashMap<String, List<b>>();
    private static SharedPreferences sPrefs;

    public static class d {
        public Context a;
        public boolean b;
        public String e;
    }

    public interface b {
        void a(String dataId, String body);
    }

    // Held here because SharedPreferences keeps its change listeners only weakly.
    private static final SharedPreferences.OnSharedPreferenceChangeListener STORE_LISTENER =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String dataId) {
                    if (dataId != null) {
                        deliver(dataId, prefs.getString(dataId, null));
                    }
                }
            };

    public static synchronized void a(d config) {
        if (sPrefs != null) {
            sPrefs.unregisterOnSharedPreferenceChangeListener(STORE_LISTENER);
        }
        sPrefs = config.a.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sPrefs.registerOnSharedPreferenceChangeListener(STORE_LISTENER);
        Log.i(TAG, "init debug=" + config.b + " category=" + config.e);
    }

    public static void a(String dataKey, b listener) {
        synchronized (d_2.class) {
            List<b> list = LISTENERS.get(dataKey);
            if (list == null) {
                list = new ArrayList<b>();
                LISTENERS.put(dataKey, list);
            }
            list.add(listener);
        }
        Log.i(TAG, "listener registered for " + dataKey);
        String body = e(dataKey);
        if (body != null) {
            listener.a(dataKey, body);
        }
    }

    /** Returns the body stored for the data id, or null when none is (or before init). */
    public static synchronized String e(String dataKey) {
        return sPrefs != null ? sPrefs.getString(dataKey, null) : null;
    }

    private static void deliver(String dataId, String body) {
        if (body == null) {
            return;
        }
        List<b> targets;
        synchronized (d_2.class) {
            List<b> list = LISTENERS.get(dataId);
            targets = list != null ? new ArrayList<b>(list) : new ArrayList<b>();
        }
        Log.i(TAG, "body stored for " + dataId + " to " + targets.size() + " listener(s)");
        for (b listener : targets) {
            listener.a(dataId, body);
        }
    }
}
