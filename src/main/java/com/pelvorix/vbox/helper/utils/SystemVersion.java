/*
 * Tells whether the device runs Android 8.0 (API 26) or later.
 */
package com.pelvorix.vbox.helper.utils;

import android.os.Build;

public class SystemVersion {

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
