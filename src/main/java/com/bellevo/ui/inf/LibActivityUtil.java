/*
 * Reads an activity's internal mToken field through the openref field accessor and returns it as
 * an IBinder.
 */
package com.bellevo.ui.inf;

import android.app.Activity;
import android.os.IBinder;

public class LibActivityUtil {
    public static IBinder getActivityToken(Activity activity) {
        return openref.android.app.Activity.mToken.get(activity);
    }
}
