package com.pelvorix.vbox.server.esservice.am;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import com.pelvorix.vbox.client.ClientInfo;
import com.pelvorix.vbox.client.process.ProcessManager;
import com.pelvorix.vbox.helper.utils.EsLog;

/**
 * Stand-in for the clone runtime's activity service: answers a clone process's init with its
 * config, starts services with the application context and activities as the process manager's clones.
 */
public class ActivityService extends Binder {
    private static final ActivityService INSTANCE = new ActivityService();
    private Context context;

    public static ActivityService get() {
        return INSTANCE;
    }

    public static void systemReady(Context context) {
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public ClientConfig initProcess(int vpid, int userId, ClientInfo clientInfo, String packageName, String processName) {
        EsLog.d("ActivityService", "initProcess " + vpid + " " + packageName + " " + processName);
        return new ClientConfig(vpid, userId, packageName, processName);
    }

    public void startService(int userId, Intent intent) {
        if (context != null && intent != null) {
            context.startService(intent);
        }
    }

    public void startActivity(int userId, Intent intent) {
        if (intent != null) {
            ProcessManager.get().startActivity(intent, userId);
        }
    }
}
