package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Fabric SDK entry (not served here): keeps the kits it is started with. */
public class Fabric {
    private static final String TAG = "fabric";
    private static volatile Fabric sInstance;

    private final List<Kit> mKits;

    private Fabric(List<Kit> kits) {
        mKits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        sInstance = new Fabric(Collections.unmodifiableList(Arrays.asList(kits.clone())));
        for (Kit kit : kits) {
            Log.i(TAG, "kit " + kit.getClass().getName() + " started for " + context.getPackageName());
        }
        return sInstance;
    }

    public static Fabric getInstance() {
        return sInstance;
    }

    public List<Kit> getKits() {
        return mKits;
    }
}
