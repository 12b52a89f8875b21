package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Fabric SDK entry (not served here): logs the kits it is started with. */
public class Fabric {
    private static final String TAG = "fabric";

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i(TAG, "kit " + kit.getClass().getName() + " started for " + context.getPackageName());
        }
    }
}
