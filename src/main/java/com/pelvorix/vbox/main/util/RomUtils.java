package com.pelvorix.vbox.main.util;

import android.os.Build;

import java.lang.reflect.Method;

public class RomUtils {

    private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";

    public static boolean hasSmartBar() {

        try {
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }

    public static boolean isMiui() {
        try {
            final SystemPropertyReader prop = SystemPropertyReader.getInstance();
            return prop.get(MIUI_VERSION_CODE_PROP, null) != null
                    || prop.get(MIUI_VERSION_NAME_PROP, null) != null
                    || prop.get(MIUI_STORAGE_PROP, null) != null;
        } catch (final Exception e) {
            return false;
        }
    }

    public static boolean isEmui() {
        try {
            return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
                    || Build.BRAND.equalsIgnoreCase("Huawei")
                    || SystemPropertyReader.getInstance().get(
                    "ro.build.version.emui", "").startsWith(
                    "EmotionUI");
        } catch (final Exception e) {
            return false;
        }
    }
}
