/*
 * Puts a binder into a bundle under the given key through Bundle's own putBinder.
 */
package com.pelvorix.vbox.helper.compat;

import android.os.Bundle;
import android.os.IBinder;

public class BundleUtils {

    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        bundle.putBinder(key, binder);
    }
}
