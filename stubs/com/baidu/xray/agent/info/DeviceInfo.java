package com.baidu.xray.agent.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.baidu.xray.agent.AgentGlobals;

/** Stand-in for the Xray agent's device info (not served here): read from the TelephonyManager. */
public class DeviceInfo {

    /** Null when there is no phone or the app may not read it (from Android 10 only privileged apps may). */
    public static String getImei() {
        TelephonyManager tm = (TelephonyManager) AgentGlobals.context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
