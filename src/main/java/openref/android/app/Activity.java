package openref.android.app;

import android.os.IBinder;

import openref.RefObject;

/**
 * Reflection handle on the hidden token field of android.app.Activity.
 */
public class Activity {
    public static RefObject<IBinder> mToken = new RefObject<>("android.app.Activity", "mToken");
}
