/*
 * Starts the Xray crash-reporting SDK and forwards caught exceptions and crashes to it.
 */
package com.bellevo.ui.inf;

import android.app.Application;

import com.baidu.xray.agent.XraySDK;
import com.pelvorix.vbox.helper.utils.EsLog;

public class LibCrabSDK {

    public static void init(Application application, boolean isDebug) {
        // The token passed on is the literal constant name chosen by isDebug, and the same string
        // is written to the debug log.
        String key = isDebug ? "XRAY_APP_KEY_DEBUG" : "XRAY_APP_KEY_RELEASE";
        EsLog.d("LibCrabSDK", "appkey:" + key);
        XraySDK.withApplicationToken(key).setLogcatLevel(1).start(application);
    }

    public static void uploadException(Throwable tr) {
        XraySDK.uploadException(tr);
    }

    public static void uploadCrash(Throwable tr) {
        XraySDK.uploadCrash(tr);
    }
}
