package com.dianxinos.dxservice.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the DX service statistics core (not served here): keeps reported events in memory instead of uploading them. */
public class b {
    private static final String TAG = "dx.stat";
    private static b sInstance;

    private final Context mContext;
    private final List<Event> mEvents = new ArrayList<Event>();

    public static class Event {
        public final String key;
        /** A String, a JSONObject (a copy of the one handed in) or null. */
        public final Object data;
        public final int priority;

        Event(String key, Object data, int priority) {
            this.key = key;
            this.data = data;
            this.priority = priority;
        }
    }

    private b(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized b a(Context context) {
        if (sInstance == null) {
            sInstance = new b(context);
        }
        return sInstance;
    }

    /** Starts the core; with no upload here it only logs the config set in d. */
    public void a() {
        Log.i(TAG, "started for " + mContext.getPackageName() + " env=" + d.getEnvironment() + " urls=" + d.getUrls());
    }

    /** Reports an app start. */
    public void d() {
        keep(new Event("start", null, 0));
    }

    /** Reports that the app is alive. */
    public void e() {
        keep(new Event("alive", null, 0));
    }

    public void a(String name, String value, int priority) {
        keep(new Event(name, value, priority));
    }

    public void a(String id, int priority, JSONObject content) {
        JSONObject copy = null;
        if (content != null) {
            try {
                copy = new JSONObject(content.toString());
            } catch (JSONException ex) {
                copy = content;
            }
        }
        keep(new Event(id, copy, priority));
    }

    private void keep(Event event) {
        synchronized (mEvents) {
            mEvents.add(event);
        }
        Log.i(TAG, "event " + event.key + " (" + event.priority + "): " + event.data);
    }

    public List<Event> getEvents() {
        synchronized (mEvents) {
            return Collections.unmodifiableList(new ArrayList<Event>(mEvents));
        }
    }
}
