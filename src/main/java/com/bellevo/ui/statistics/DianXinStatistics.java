/*
 * Wraps an external reporting core behind a process-wide instance. The constructor first registers
 * a table of four endpoint URLs and an environment label ("test" when debug, otherwise "prod")
 * through static calls on d, then obtains the core object with b.a(context) and calls its a().
 * Each report method forwards to the core only when it was obtained; if creating it threw, the
 * exception is printed and every report becomes a no-op.
 */
package com.bellevo.ui.statistics;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dianxinos.dxservice.core.b;
import com.dianxinos.dxservice.core.d;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DianXinStatistics {

    private static final String DEFAULT_SERVICE_URL = "http://stats.example/feedback";
    private static final String DEFAULT_APPINFO_URL = "http://stats.example/api/tokens";
    private static final String DEFAULT_UPLOAD_URL = "http://stats.example/api/data";
    private static final String DEFAULT_TOKEN_API_URL = "http://stats.example/api/tokens";

    private static DianXinStatistics sInstance = null;
    private Context mContext;
    private b dxCore;
    private boolean mDebug;

    private static Map<String, String> DEFAULT_URL_MAP = new HashMap();

    /**
     * Returns the first instance ever created; later calls ignore both arguments, so the debug
     * flag from the first call stays in force for the process.
     */
    public static DianXinStatistics getInstance(Context context, boolean isDebug) {
        if(sInstance == null) {
            sInstance = new DianXinStatistics(context, isDebug);
        }
        return sInstance;
    }

    public DianXinStatistics(Context context, boolean isDebug) {
        mContext = context;
        mDebug = isDebug;
        // init runs before the core object is obtained, so the URL table and environment label are
        // already set when b.a is called.
        init();
        try {
            dxCore = b.a(mContext);
            dxCore.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        DEFAULT_URL_MAP.put("feedback", DEFAULT_SERVICE_URL);
        DEFAULT_URL_MAP.put("appInfo", DEFAULT_APPINFO_URL);
        DEFAULT_URL_MAP.put("data", DEFAULT_UPLOAD_URL);
        DEFAULT_URL_MAP.put("token",  DEFAULT_TOKEN_API_URL);
        d.a(DEFAULT_URL_MAP);
        if(mDebug) {
            d.b("test");
        } else {
            d.b("prod");
        }
    }

    /**
     * Recorded as an ordinary name/value event whose name is "class" and whose value is the given
     * class name.
     */
    public void reportActive(String className) {
        reportEvent("class", className);
    }

    public void reportStart() {
        if(dxCore != null) {
            dxCore.d();
        }
    }

    public void reportAlive() {
        if(dxCore != null) {
            dxCore.e();
        }
    }

    public void reportEvent(String name, String value) {
        if(dxCore != null) {
            // The string overload passes 1 as the last argument, while the JSON overload below
            // passes 0 in the middle position.
            dxCore.a(name, value, 1);
        }
    }

    public void reportEvent(String eventID, JSONObject data) {
        if(dxCore != null) {
            // JSON reports are serialized on this instance; string reports take no lock.
            synchronized(this) {
                dxCore.a(eventID, 0, data);
            }
        }
    }

    /**
     * Returns true below API 23 without checking; from API 23 it calls the static
     * Settings.System.canWrite reflectively and returns false if the lookup or call throws.
     */
    private boolean canWriteSettings() {
        boolean canWrite = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Class<?> clazz = Settings.System.class;
            try {
                Method canWriteMethod = clazz.getDeclaredMethod("canWrite", Context.class);
                canWrite = Boolean.parseBoolean(canWriteMethod.invoke(clazz, mContext).toString());
            } catch (Exception e) {
                e.printStackTrace();
                canWrite = false;
            }
        }
        return canWrite;
    }
}
