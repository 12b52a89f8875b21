package com.pelvorix.vbox.main.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads Android system properties through the hidden android.os.SystemProperties class.
 */
public class SystemPropertyReader {

    private static final SystemPropertyReader INSTANCE = new SystemPropertyReader();

    private Method getter;

    private SystemPropertyReader() {
        try {
            getter = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SystemPropertyReader getInstance() {
        return INSTANCE;
    }

    /**
     * Returns defaultValue when the property is unset (empty) or cannot be read.
     */
    public String get(String key, String defaultValue) {
        try {
            String value = (String) getter.invoke(null, key);
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
