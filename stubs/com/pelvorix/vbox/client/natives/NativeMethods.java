package com.pelvorix.vbox.client.natives;

import java.lang.reflect.Method;

/**
 * Stand-in for the clone runtime's native hooks: no native code is loaded here; init only looks
 * up the camera's native setup method so callers can read it.
 */
public class NativeMethods {
    public static Method cameraNativeSetup;

    public static void init() {
        try {
            for (Method m : Class.forName("android.hardware.Camera").getDeclaredMethods()) {
                if ("native_setup".equals(m.getName())) {
                    cameraNativeSetup = m;
                    break;
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
