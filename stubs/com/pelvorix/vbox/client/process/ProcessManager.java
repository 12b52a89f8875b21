package com.pelvorix.vbox.client.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.IBinder;

import com.pelvorix.vbox.client.core.InstalledApkManager;
import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.interfaces.AppCrashListener;
import com.pelvorix.vbox.parcel.ESProcessInfo;
import com.pelvorix.vbox.server.esservice.am.CrashStorage;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the clone runtime's process manager: a clone is started with the device app's
 * launch intent and then counted as running until it is stopped or this process ends. A launch
 * that throws is the clone's crash: logged to its crash dir and told to the crash listener.
 */
public class ProcessManager {
    private static final ProcessManager INSTANCE = new ProcessManager();
    private final List<ESProcessInfo> running = new ArrayList<>();
    private AppCrashListener crashListener;

    public static ProcessManager get() {
        return INSTANCE;
    }

    public void setAppCrashListener(AppCrashListener listener) {
        crashListener = listener;
    }

    public int startActivity(Intent intent, int userId) {
        ComponentName component = intent.getComponent();
        String pkg = intent.getPackage() != null ? intent.getPackage()
                : component != null ? component.getPackageName() : null;
        if (pkg == null) {
            return -1;
        }
        Context context = InstalledApkManager.get().getContext();
        try {
            context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Throwable e) {
            onCrash(context, pkg, e);
            return -2;
        }
        synchronized (running) {
            if (find(pkg, userId) == null) {
                ESProcessInfo info = new ESProcessInfo();
                info.packageName = pkg;
                info.processName = pkg;
                info.userId = userId;
                running.add(info);
            }
        }
        return 0;
    }

    /**
     * Activities of clones are the device app's own, so none is tracked by token here.
     */
    public boolean onActivityDestroy(IBinder token) {
        return false;
    }

    public List<ESProcessInfo> getRunningProcesses() {
        long mem = Debug.getPss();
        if (mem == 0) {
            Runtime rt = Runtime.getRuntime();
            mem = (rt.totalMemory() - rt.freeMemory()) / 1024;
        }
        List<ESProcessInfo> list = new ArrayList<>();
        synchronized (running) {
            for (ESProcessInfo p : running) {
                ESProcessInfo info = new ESProcessInfo();
                info.packageName = p.packageName;
                info.processName = p.processName;
                info.userId = p.userId;
                info.memUsed = mem;
                list.add(info);
            }
        }
        return list;
    }

    public List<String> killAppsExcept(List<String> whiteList) {
        List<String> stopped = new ArrayList<>();
        synchronized (running) {
            for (Iterator<ESProcessInfo> it = running.iterator(); it.hasNext(); ) {
                ESProcessInfo p = it.next();
                if (whiteList == null || !whiteList.contains(p.packageName)) {
                    it.remove();
                    stopped.add(p.packageName);
                }
            }
        }
        return stopped;
    }

    /**
     * Stops one clone; userId -1 stops it for every user.
     */
    public void forceStopApp(String packageName, int userId) {
        synchronized (running) {
            for (Iterator<ESProcessInfo> it = running.iterator(); it.hasNext(); ) {
                ESProcessInfo p = it.next();
                if (p.packageName.equals(packageName) && (userId == -1 || p.userId == userId)) {
                    it.remove();
                }
            }
        }
    }

    private ESProcessInfo find(String pkg, int userId) {
        for (ESProcessInfo p : running) {
            if (p.packageName.equals(pkg) && p.userId == userId) {
                return p;
            }
        }
        return null;
    }

    private void onCrash(Context context, String pkg, Throwable e) {
        EsLog.e("ProcessManager", "launch of " + pkg + " failed: " + e);
        File log = new File(CrashStorage.getCrashDir(context, pkg), "crash_" + System.currentTimeMillis() + ".txt");
        try (PrintWriter out = new PrintWriter(new FileWriter(log))) {
            e.printStackTrace(out);
        } catch (Exception ignored) {
        }
        AppCrashListener listener = crashListener;
        if (listener != null) {
            try {
                listener.onAppCrash(pkg, pkg);
            } catch (Exception ignored) {
            }
        }
    }
}
