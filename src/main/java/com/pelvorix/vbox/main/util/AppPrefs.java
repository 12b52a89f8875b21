/*
 * Wraps one private SharedPreferences file, "vbox_prefs", behind a singleton with typed getters
 * and setters. The instance holds no state: each call fetches the file again from LibApplication's
 * application. The one-argument getters fall back to null, 0 or false, the put overloads forward
 * by argument type, and each write goes through PrefsUtil.apply.
 */
package com.pelvorix.vbox.main.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellevo.ui.inf.LibApplication;
import com.pelvorix.vbox.helper.utils.PrefsUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's preference store. It opens on the application set in attachBaseContext, so it works
 * before onCreate.
 */
public class AppPrefs {

    private static final String PREFS_NAME = "vbox_prefs";

    private static final AppPrefs INSTANCE = new AppPrefs();

    public static AppPrefs getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getPreferences() {
        // The file is fetched on each call rather than kept in a field.
        return LibApplication.getLibApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the time of the first start: DailyCheck tells a first day from a later one by it.
     */
    public void onAppStart() {
        // Only the -1 default from getLastTime leads to a write, so the first start's time is
        // written once and later starts leave it as it is.
        if (getLastTime() == -1) {
            putLong(VboxPrefKeys.lastLaunchTimeKey, System.currentTimeMillis());
        }
    }

    /**
     * -1 until a start has been kept.
     */
    public long getLastTime() {
        return getLong(VboxPrefKeys.lastLaunchTimeKey, -1);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    public int getInt(String key) {
        // A missing key reads as 0, the same as a stored 0. Use the two-argument form with a
        // sentinel, as getLastTime does with -1, when the two must be told apart.
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long def) {
        return getPreferences().getLong(key, def);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    /**
     * A copy, so callers may change it and put it back; null when nothing is kept.
     */
    public Set<String> getStringSet(String key) {
        Set<String> set = getPreferences().getStringSet(key, null);
        return set == null ? null : new HashSet<>(set);
    }

    /**
     * The overload is picked by the argument's static type, so put(key, 5) stores an int and
     * put(key, 5L) a long. A later getLong on a key stored as an int throws ClassCastException.
     */
    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void putInt(String key, int value) {
        // Each put opens and applies its own editor, so writing several keys makes several
        // separate writes.
        PrefsUtil.apply(getPreferences().edit().putInt(key, value));
    }

    public void putLong(String key, long value) {
        PrefsUtil.apply(getPreferences().edit().putLong(key, value));
    }

    public void putBoolean(String key, boolean value) {
        PrefsUtil.apply(getPreferences().edit().putBoolean(key, value));
    }

    public void putString(String key, String value) {
        PrefsUtil.apply(getPreferences().edit().putString(key, value));
    }

    public void putStringSet(String key, Set<String> value) {
        PrefsUtil.apply(getPreferences().edit().putStringSet(key, value));
    }
}
