/*
 * Keeps one in-memory map per preferences name, shared by every caller in the process through
 * getInstance. Reads come from the map. applyChanges and clear update the map under the lock,
 * write the file synchronously with commit, and then broadcast outside the lock. onRemoteChange
 * and onRemoteClear bring the map back in line with the file, by re-reading one key or emptying
 * it.
 */
package com.pelvorix.vbox.main.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The store behind CrossProcessPreferences: values of one preferences file held in memory and
 * written through to the file. Each change is broadcast ("shared_pref_change" /
 * "shared_pref_clear", with the pid of the writer) so the other processes re-read it.
 */
public class PreferenceStore {

    public static class PrefIntentExtras {
        public static final String PREFS_NAME = "prefs_name";
        public static final String KEY = "key";
    }

    /**
     * Stores are keyed by file name only, so the Context of the first caller for a name is the one
     * kept, reduced to the application context.
     */
    private static final Map<String, PreferenceStore> STORES = new HashMap<>();

    private final Context context;
    private final String name;
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized PreferenceStore getInstance(Context context, String name) {
        PreferenceStore store = STORES.get(name);
        if (store == null) {
            store = new PreferenceStore(context.getApplicationContext(), name);
            STORES.put(name, store);
        }
        return store;
    }

    private PreferenceStore(Context context, String name) {
        this.context = context;
        this.name = name;
        // The map starts as a snapshot of the whole file; after that it changes only through this
        // class's methods.
        values.putAll(file().getAll());
    }

    /**
     * Multi-process mode reloads the file when another process has written it.
     */
    private SharedPreferences file() {
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public synchronized Map<String, ?> getAll() {
        // A copy, so callers can neither change the store through it nor be affected by later
        // changes while they iterate.
        return new HashMap<>(values);
    }

    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    public synchronized Object getValue(String key) {
        return values.get(key);
    }

    /**
     * A value that is the removed marker (or null) removes its key.
     */
    public void applyChanges(Map<String, Object> changes, Object removed) {
        // The editor is made before taking the lock and committed after releasing it, so the disk
        // write never holds the lock.
        SharedPreferences.Editor editor = file().edit();
        synchronized (this) {
            for (Map.Entry<String, Object> entry : changes.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // The marker is compared by identity, so only the very object passed as removed
                // counts, not one equal to it.
                if (value == null || value == removed) {
                    values.remove(key);
                    editor.remove(key);
                    continue;
                }
                values.put(key, value);
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Set) {
                    editor.putStringSet(key, (Set<String>) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                }
            }
        }
        editor.commit();
        // One broadcast goes out per changed key, removals included, and each names its key.
        for (String key : changes.keySet()) {
            broadcast("shared_pref_change", key);
        }
    }

    public void clear() {
        synchronized (this) {
            values.clear();
        }
        file().edit().clear().commit();
        broadcast("shared_pref_clear", null);
    }

    public void onRemoteChange(String key) {
        // The file is read outside the lock. A key that is gone from the file is dropped from the
        // map, the same way applyChanges treats null.
        Object value = file().getAll().get(key);
        synchronized (this) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }
    }

    public synchronized void onRemoteClear() {
        values.clear();
    }

    private void broadcast(String action, String key) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers in this app's package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("pid", android.os.Process.myPid());
        intent.putExtra(PrefIntentExtras.PREFS_NAME, name);
        intent.putExtra(PrefIntentExtras.KEY, key);
        context.sendBroadcast(intent);
    }
}
