package com.dianxinos.dxservice.core;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the DX service static config (not served here): keeps the URL map and environment name. */
public class d {
    private static final String TAG = "dx.config";
    private static final Map<String, String> URLS = new HashMap<String, String>();
    private static String sEnvironment;

    public static void a(Map<String, String> urlMap) {
        synchronized (URLS) {
            URLS.clear();
            URLS.putAll(urlMap);
        }
        Log.i(TAG, "urls: " + urlMap);
    }

    public static void b(String environment) {
        sEnvironment = environment;
        Log.i(TAG, "environment: " + environment);
    }

    public static Map<String, String> getUrls() {
        synchronized (URLS) {
            return Collections.unmodifiableMap(new HashMap<String, String>(URLS));
        }
    }

    public static String getEnvironment() {
        return sEnvironment;
    }
}
