package com.pelvorix.vbox.client.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.pelvorix.vbox.client.hook.delegate.ComponentDelegate;
import com.pelvorix.vbox.client.hook.delegate.PhoneInfoDelegate;
import com.pelvorix.vbox.client.hook.delegate.TaskDescriptionDelegate;
import com.pelvorix.vbox.client.hook.gms.GmsSupport;
import com.pelvorix.vbox.client.process.ProcessManager;
import com.pelvorix.vbox.os.UserInfoManager;
import com.pelvorix.vbox.parcel.EsInstallResult;
import com.pelvorix.vbox.parcel.EsInstalledApkInfo;
import com.pelvorix.vbox.server.esservice.am.ServerListener;
import com.pelvorix.vbox.server.esservice.am.StartupService;
import com.pelvorix.vbox.server.receiver.AppChangedReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the clone runtime's entry point (the engine that runs other apps is not rebuilt
 * here). One process plays every role. A clone is a record in the runtime's "vbox_runtime_apps"
 * preferences, one JSON per package (apk path, label, flags, device version, users), so it
 * survives restarts; the app itself is the device's, read from the real PackageManager. Adding
 * or removing a clone is broadcast with the AppChangedReceiver actions.
 */
public class InstalledApkManager {
    public static final String EXTRA_USER_ID = "com.pelvorix.vbox.extra.USER_ID";
    private static final String PREFS = "vbox_runtime_apps";
    private static InstalledApkManager instance;

    private final CountDownLatch ready = new CountDownLatch(1);
    private final AtomicInteger installing = new AtomicInteger();
    private Context context;
    private StartupService service;

    public static synchronized InstalledApkManager get() {
        if (instance == null) {
            instance = new InstalledApkManager();
        }
        return instance;
    }

    /**
     * This one process is both the main and the server process.
     */
    public void initialize(ProcessCallback callback) {
        callback.onMainProcess();
        callback.onServerProcess();
    }

    public void startup(Context context, StartupService service) {
        this.context = context;
        this.service = service;
        ready.countDown();
        checkServerEvent();
    }

    /**
     * The one server event here: a cloned Google services package is older than the device's.
     * It is told to the ServerListener given to startup, on the main thread.
     */
    public void checkServerEvent() {
        if (service instanceof ServerListener && GmsSupport.googleServiceNeedUpgrade()) {
            final ServerListener listener = (ServerListener) service;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onServerEvent();
                }
            });
        }
    }

    /**
     * The application context once there is one (startup gets the base context before it);
     * before startup, the process's application.
     */
    public Context getContext() {
        Context c = context;
        if (c == null) {
            try {
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("runtime not started", e);
            }
        }
        return c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public boolean isMainProcess() {
        return true;
    }

    public boolean isServerProcess() {
        return true;
    }

    public boolean isVirtualProcess() {
        return false;
    }

    /** The server runs in this process here, so it cannot crash apart from the app. */
    public void setServerCrashListener(ServerCrashListener listener) {
    }

    public EsInstallResult installPackage(String path, int flags) {
        installing.incrementAndGet();
        try {
            return install(path, flags, 0);
        } finally {
            installing.decrementAndGet();
        }
    }

    public void installPackages(LinkedHashMap<String, Integer> apks, AppRequestListener listener) {
        installing.incrementAndGet();
        try {
            for (Map.Entry<String, Integer> e : apks.entrySet()) {
                EsInstallResult r = install(e.getKey(), e.getValue() != null ? e.getValue() : 0, 0);
                if (r.isSuccess && listener != null) {
                    listener.onRequestInstall(r.packageName, r.apkPath, r.isUpdate);
                }
            }
        } finally {
            installing.decrementAndGet();
        }
    }

    public boolean installPackageAsUser(int userId, String packageName) {
        if (UserInfoManager.get().getUserInfo(userId) == null) {
            return false;
        }
        EsInstalledApkInfo info = read(packageName);
        return install(packageName, info != null ? info.flags : 0, userId).isSuccess;
    }

    public synchronized boolean uninstallPackageAsUser(String packageName, int userId) {
        EsInstalledApkInfo info = read(packageName);
        if (info == null || !info.isInstalledFor(userId)) {
            return false;
        }
        int[] users = new int[info.installedUsers.length - 1];
        int n = 0;
        for (int u : info.installedUsers) {
            if (u != userId) {
                users[n++] = u;
            }
        }
        if (users.length == 0) {
            prefs().edit().remove(packageName).commit();
        } else {
            info.installedUsers = users;
            write(info);
        }
        ProcessManager.get().forceStopApp(packageName, userId);
        send(AppChangedReceiver.ACTION_APPCHANGED_REMOVE, packageName);
        return true;
    }

    /**
     * Records the device app a path or package name stands for as cloned for the user. Only a
     * clone new for that user is broadcast; one already there is an update.
     */
    private synchronized EsInstallResult install(String path, int flags, int userId) {
        PackageManager pm = getOutsidePackageManager();
        PackageInfo p = resolve(pm, path);
        if (p == null || p.applicationInfo == null) {
            return EsInstallResult.fail("not an app: " + path);
        }
        EsInstalledApkInfo info = read(p.packageName);
        if (info == null) {
            info = new EsInstalledApkInfo();
            info.packageName = p.packageName;
            info.installTime = System.currentTimeMillis();
        }
        boolean isUpdate = info.isInstalledFor(userId);
        info.apkPath = path.equals(p.packageName) ? p.applicationInfo.sourceDir : path;
        info.label = String.valueOf(p.applicationInfo.loadLabel(pm));
        info.flags = flags;
        info.versionCode = p.versionCode;
        if (!isUpdate) {
            info.installedUsers = Arrays.copyOf(info.installedUsers, info.installedUsers.length + 1);
            info.installedUsers[info.installedUsers.length - 1] = userId;
        }
        write(info);
        if (!isUpdate) {
            send(AppChangedReceiver.ACTION_APPCHANGED_ADD, p.packageName);
        }
        EsInstallResult r = EsInstallResult.ok(p.packageName, isUpdate);
        r.apkPath = info.apkPath;
        return r;
    }

    /**
     * A device app by its apk path (sourceDir) or package name, else an apk file parsed.
     */
    private static PackageInfo resolve(PackageManager pm, String path) {
        for (PackageInfo p : pm.getInstalledPackages(0)) {
            if (path.equals(p.packageName) || (p.applicationInfo != null && path.equals(p.applicationInfo.sourceDir))) {
                return p;
            }
        }
        return new File(path).isFile() ? parseApk(pm, new File(path)) : null;
    }

    private static PackageInfo parseApk(PackageManager pm, File apk) {
        PackageInfo p = pm.getPackageArchiveInfo(apk.getPath(), 0);
        if (p != null && p.applicationInfo != null) {
            p.applicationInfo.sourceDir = apk.getPath();
            p.applicationInfo.publicSourceDir = apk.getPath();
        }
        return p;
    }

    public boolean removeShortcut(int userId, String packageName, Intent shortcutIntent, ShortcutCallback callback) {
        Context ctx = getContext();
        String id = shortcutId(userId, packageName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager sm = ctx.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> all = new ArrayList<>(sm.getPinnedShortcuts());
            all.addAll(sm.getDynamicShortcuts());
            for (ShortcutInfo s : all) {
                if (s.getId().equals(id) && s.isEnabled()) {
                    sm.disableShortcuts(Collections.singletonList(id));
                    sm.removeDynamicShortcuts(Collections.singletonList(id));
                    return true;
                }
            }
            return false;
        }
        Intent target = shortcutIntent != null ? shortcutIntent : getLaunchIntent(packageName, userId);
        if (target == null) {
            return false;
        }
        String label = label(packageName);
        String name = callback != null ? callback.getName(label) : null;
        ctx.sendBroadcast(new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, name != null ? name : label));
        return true;
    }

    public boolean createShortcut(int userId, String packageName, ShortcutCallback callback) {
        Intent launch = getLaunchIntent(packageName, userId);
        if (launch == null) {
            return false;
        }
        Context ctx = getContext();
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Bitmap icon = toBitmap(ai.loadIcon(pm));
        String label = String.valueOf(ai.loadLabel(pm));
        String name = callback != null ? callback.getName(label) : null;
        Bitmap bitmap = callback != null ? callback.getIcon(icon) : null;
        String id = shortcutId(userId, packageName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One removed before stays pinned but disabled; it must be enabled to be pinned again.
            ctx.getSystemService(ShortcutManager.class).enableShortcuts(Collections.singletonList(id));
        }
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(ctx, id)
                .setShortLabel(name != null ? name : label)
                .setIcon(IconCompat.createWithBitmap(bitmap != null ? bitmap : icon))
                .setIntent(launch)
                .build();
        return ShortcutManagerCompat.requestPinShortcut(ctx, info, null);
    }

    private static String shortcutId(int userId, String packageName) {
        return "clone_" + userId + "_" + packageName;
    }

    private String label(String packageName) {
        PackageManager pm = getOutsidePackageManager();
        try {
            return String.valueOf(pm.getApplicationInfo(packageName, 0).loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    private static Bitmap toBitmap(Drawable d) {
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return b;
    }

    /**
     * Clones run from the device app's own files here, so there is no dex to optimise.
     */
    public void preApkOpt(String packageName) {
    }

    /**
     * The host, apps without a launcher activity, and system apps other than the Google services
     * family (which the app lists). A package gone from the device is not ignored.
     */
    public boolean isIgnorePkg(String packageName) {
        if (packageName.equals(getHostPkg())) {
            return true;
        }
        PackageManager pm = getOutsidePackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && !GmsSupport.isGmsFamilyPackage(packageName)) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return pm.getLaunchIntentForPackage(packageName) == null;
    }

    public List<PackageInfo> getOutsideInstalledApps() {
        return getOutsidePackageManager().getInstalledPackages(0);
    }

    public List<PackageInfo> getOutsideRealInstalledApps() {
        List<PackageInfo> list = new ArrayList<>();
        for (PackageInfo p : getOutsideInstalledApps()) {
            if (!isIgnorePkg(p.packageName)) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * Every clone record, oldest first (the flags select nothing here).
     */
    public List<EsInstalledApkInfo> getInstalledApps(int flags) {
        List<EsInstalledApkInfo> list = new ArrayList<>();
        for (Object json : prefs().getAll().values()) {
            EsInstalledApkInfo info = parse(String.valueOf(json));
            if (info != null) {
                list.add(info);
            }
        }
        Collections.sort(list, new Comparator<EsInstalledApkInfo>() {
            @Override
            public int compare(EsInstalledApkInfo a, EsInstalledApkInfo b) {
                return Long.compare(a.installTime, b.installTime);
            }
        });
        return list;
    }

    public boolean isPackageLaunchable(String packageName) {
        return read(packageName) != null && getOutsidePackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public boolean isAppInstalledAsUser(int userId, String packageName) {
        return getInstalledAppInfo(packageName, userId) != null;
    }

    public boolean isAppInstalling() {
        return installing.get() > 0;
    }

    public String getHostPkg() {
        return getContext().getPackageName();
    }

    /**
     * The record of a package cloned for the user (it lists every user), else null.
     */
    public EsInstalledApkInfo getInstalledAppInfo(String packageName, int userId) {
        EsInstalledApkInfo info = read(packageName);
        return info != null && info.isInstalledFor(userId) ? info : null;
    }

    public List<PackageInfo> findAndParseAPKsByPath(File dir, List<String> ignores) {
        List<PackageInfo> list = new ArrayList<>();
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return list;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                list.addAll(findAndParseAPKsByPath(f, ignores));
            } else if (f.getName().endsWith(".apk")) {
                PackageInfo p = parseApk(getOutsidePackageManager(), f);
                if (p != null && (ignores == null || !ignores.contains(p.packageName))) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /**
     * Whether the device runs the app as 64-bit: its native library dir is a 64-bit ABI's.
     */
    public boolean is64BitsApp(String packageName) {
        try {
            String dir = getOutsidePackageManager().getApplicationInfo(packageName, 0).nativeLibraryDir;
            return dir != null && dir.contains("64");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String[] getPkgPermission(String packageName) {
        try {
            String[] perms = getOutsidePackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            return perms != null ? perms : new String[0];
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }

    /**
     * The device app's launcher intent marked with the user, when the app is cloned for it.
     */
    public Intent getLaunchIntent(String packageName, int userId) {
        if (!isAppInstalledAsUser(userId, packageName)) {
            return null;
        }
        Intent intent = getOutsidePackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return null;
        }
        return intent.putExtra(EXTRA_USER_ID, userId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    // No app runs inside the runtime here, so the UI callback, launch marks, delegates and the
    // home pid have nothing to act on.
    public void setUiCallback(Intent intent, UiCallback callback) {
    }

    public void setPackageLaunch(int userId, String packageName, boolean firstLaunch) {
    }

    public void setComponentDelegate(ComponentDelegate delegate) {
    }

    public void setPhoneInfoDelegate(PhoneInfoDelegate delegate) {
    }

    public void setTaskDescriptionDelegate(TaskDescriptionDelegate delegate) {
    }

    public void setHomeAppPid(int pid) {
    }

    public void forceStopApp(String packageName, int userId) {
        ProcessManager.get().forceStopApp(packageName, userId);
    }

    public void waitForEngine() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * It would hear install requests made by apps running inside; none run here.
     */
    public void setAppRequestListener(AppRequestListener listener) {
    }

    public PackageManager getOutsidePackageManager() {
        return getContext().getPackageManager();
    }

    /**
     * A clone is the device app's package, so inside lookups read the device's PackageManager.
     */
    public PackageManager getInsidePackageManager() {
        return getContext().getPackageManager();
    }

    private void send(String action, String packageName) {
        Context ctx = getContext();
        ctx.sendBroadcast(new Intent(action).putExtra(AppChangedReceiver.ACTION_KEY_PKG, packageName)
                .setPackage(ctx.getPackageName()));
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private EsInstalledApkInfo read(String packageName) {
        String json = prefs().getString(packageName, null);
        return json != null ? parse(json) : null;
    }

    private static EsInstalledApkInfo parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            EsInstalledApkInfo info = new EsInstalledApkInfo();
            info.packageName = o.getString("pkg");
            info.apkPath = o.optString("path");
            info.label = o.optString("label");
            info.flags = o.optInt("flags");
            info.versionCode = o.optInt("version");
            info.installTime = o.optLong("time");
            JSONArray users = o.getJSONArray("users");
            info.installedUsers = new int[users.length()];
            for (int i = 0; i < users.length(); i++) {
                info.installedUsers[i] = users.getInt(i);
            }
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    private void write(EsInstalledApkInfo info) {
        JSONArray users = new JSONArray();
        for (int u : info.installedUsers) {
            users.put(u);
        }
        try {
            JSONObject o = new JSONObject().put("pkg", info.packageName).put("path", info.apkPath)
                    .put("label", info.label).put("flags", info.flags).put("version", info.versionCode)
                    .put("time", info.installTime).put("users", users);
            prefs().edit().putString(info.packageName, o.toString()).commit();
        } catch (JSONException ignored) {
        }
    }

    public interface ProcessCallback {
        void onMainProcess();

        void onVirtualProcess();

        void onServerProcess();

        void onChildProcess();

        void onLocalProcess();
    }

    public interface ShortcutCallback {
        Bitmap getIcon(Bitmap src);

        String getName(String name);
    }

    public interface AppRequestListener {
        void onRequestInstall(String packageName, String apkPath, boolean isUpdate);

        void onRequestUninstall(String packageName);
    }

    public static abstract class UiCallback {
    }

    public interface ServerCrashListener {
        void onServerCrash();
    }
}
