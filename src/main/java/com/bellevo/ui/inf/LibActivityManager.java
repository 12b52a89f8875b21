/*
 * Forwards activity start and activity-destroy notifications to the engine's ProcessManager
 * singleton and returns its results unchanged.
 */
package com.bellevo.ui.inf;

import android.content.Intent;
import android.os.IBinder;

import com.pelvorix.vbox.client.process.ProcessManager;

public class LibActivityManager {

    public static int startActivity(Intent intent, int userId) {
        return ProcessManager.get().startActivity(intent, userId);
    }

    public static boolean onActivityDestroy(IBinder token) {
        return ProcessManager.get().onActivityDestroy(token);
    }
}
