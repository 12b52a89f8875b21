/*
 * Exposes the virtual app engine's InstalledApkManager singleton as static calls and library-owned
 * callback types, so callers can install, launch, inspect and remove packages without touching
 * engine classes. Most methods pass their arguments and results through unchanged. The
 * callback-taking methods wrap the caller's listener in an engine callback that checks the
 * listener for null on every call, so a null listener is allowed and simply does nothing or yields
 * null. initialize registers the process-role hooks, and startup brings the engine up with a
 * context and service, printing any failure instead of throwing it.
 */
package com.bellevo.ui.inf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.pelvorix.vbox.client.core.InstalledApkManager;
import com.pelvorix.vbox.parcel.EsInstallResult;
import com.pelvorix.vbox.parcel.EsInstalledApkInfo;
import com.pelvorix.vbox.server.esservice.am.StartupService;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

public class LibAppPluginOps {
    /**
     * Each engine process-role callback goes to the matching VboxInit hook, with onVirtualProcess
     * mapped to onVboxProcess; a null vboxInit is accepted and every callback then does nothing.
     */
    public static void initialize(final VboxInit vboxInit) {
        InstalledApkManager.get().initialize(new InstalledApkManager.ProcessCallback() {
            @Override
            public void onMainProcess() {
                if (vboxInit != null) {
                    vboxInit.onMainProcess();
                }
            }

            @Override
            public void onVirtualProcess() {
                if (vboxInit != null) {
                    vboxInit.onVboxProcess();
                }
            }

            @Override
            public void onServerProcess() {
                if (vboxInit != null) {
                    vboxInit.onServerProcess();
                }
            }

            @Override
            public void onChildProcess() {
                if (vboxInit != null) {
                    vboxInit.onChildProcess();
                }
            }

            @Override
            public void onLocalProcess() {
                if (vboxInit != null) {
                    vboxInit.onLocalProcess();
                }
            }
        });
    }

    /**
     * Any Throwable from engine startup, Errors included, is caught and printed, so the caller
     * gets no signal that startup failed.
     */
    public static void startup(Context context, StartupService service) {
        try {
            InstalledApkManager.get().startup(context, service);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean isMainProcess() {
        return InstalledApkManager.get().isMainProcess();
    }

    public static EsInstallResult installPackage(String path, int flags) {
        return InstalledApkManager.get().installPackage(path, flags);
    }

    public static boolean uninstallPackageAsUser(String packageName, int userId) {
        return InstalledApkManager.get().uninstallPackageAsUser(packageName, userId);
    }

    /**
     * With a null listener the wrapping callback returns null for both icon and name; the engine's
     * boolean result is returned as is.
     */
    public static boolean removeShortcut(int userId, String pkg, Intent shortcutIntent, final OnCreateShortcutListener listener) {
        InstalledApkManager.ShortcutCallback callback = new InstalledApkManager.ShortcutCallback() {
            @Override
            public Bitmap getIcon(Bitmap src) {
                return listener != null ? listener.getIcon(src) : null;
            }

            @Override
            public String getName(String name) {
                return listener != null ? listener.getName(name) : null;
            }
        };
        return InstalledApkManager.get().removeShortcut(userId, pkg, shortcutIntent, callback);
    }

    public static void preApkOpt(String pkgName) throws IOException {
        InstalledApkManager.get().preApkOpt(pkgName);
    }

    /**
     * The parameter is a LinkedHashMap, whose iteration follows insertion order; install and
     * uninstall requests raised while the engine processes it are relayed to requestListener only
     * when that listener is non-null.
     */
    public static void installPackages(LinkedHashMap<String, Integer> list, final ApkRequestListener requestListener) {
        InstalledApkManager.get().installPackages(list, new InstalledApkManager.AppRequestListener() {
            @Override
            public void onRequestInstall(String packageName, String apkPath, boolean isUpdate) {
                if (requestListener != null) {
                    requestListener.onRequestInstall(packageName, apkPath, isUpdate);
                }
            }

            @Override
            public void onRequestUninstall(String packageName) {
                if (requestListener != null) {
                    requestListener.onRequestUninstall(packageName);
                }
            }
        });
    }


    public static boolean installPackageAsUser(int userId, String pkg) {
        return InstalledApkManager.get().installPackageAsUser(userId, pkg);
    }

    /**
     * Uses the same null-tolerant wrapping as removeShortcut but returns nothing to the caller.
     */
    public static void createShortcut(int userId, String packageName, final OnCreateShortcutListener listener) {
        InstalledApkManager.get().createShortcut(userId, packageName, new InstalledApkManager.ShortcutCallback() {
            @Override
            public Bitmap getIcon(Bitmap src) {
                return listener != null ? listener.getIcon(src) : null;
            }

            @Override
            public String getName(String name) {
                return listener != null ? listener.getName(name) : null;
            }
        });
    }

    public static boolean isIgnorePkg(String name) {
        return InstalledApkManager.get().isIgnorePkg(name);
    }

    public static List<PackageInfo> getOutsideInstalledApps() {
        return InstalledApkManager.get().getOutsideInstalledApps();
    }

    public static List<PackageInfo> getOutsideRealInstalledApps() {
        return InstalledApkManager.get().getOutsideRealInstalledApps();
    }

    public static List<EsInstalledApkInfo> getInstalledApps(int flags) {
        return InstalledApkManager.get().getInstalledApps(flags);
    }

    public static boolean isPackageLaunchable(String packageName) {
        return InstalledApkManager.get().isPackageLaunchable(packageName);
    }

    public static boolean isAppInstalledAsUser(int userId, String packageName) {
        return InstalledApkManager.get().isAppInstalledAsUser(userId, packageName);
    }

    public static boolean isAppInstalling() {
        return InstalledApkManager.get().isAppInstalling();
    }

    public static String getHostPkg() {
        return InstalledApkManager.get().getHostPkg();
    }

    public static EsInstalledApkInfo getInstalledAppInfo(String packageName, int userId) {
        return InstalledApkManager.get().getInstalledAppInfo(packageName, userId);
    }

    public static List<PackageInfo> findAndParseAPKsByPath(File file, List<String> ignores) {
        return InstalledApkManager.get().findAndParseAPKsByPath(file, ignores);
    }

    public static boolean is64BitsApp(String packageName) {
        return InstalledApkManager.get().is64BitsApp(packageName);
    }

    public static String[] getPkgPermission(String packageName) {
        return InstalledApkManager.get().getPkgPermission(packageName);
    }

    public static Intent getLaunchIntent(String pkg, int userId) {
        return InstalledApkManager.get().getLaunchIntent(pkg, userId);
    }

    /**
     * LibUiCallback subclasses the engine's UiCallback, so the caller's object is handed to the
     * engine directly, without a wrapper.
     */
    public static void setUiCallback(Intent intent, final LibUiCallback callback) {
        InstalledApkManager.get().setUiCallback(intent, callback);
    }

    public static void setPackageLaunch(int vuserId, String pkg, boolean firstLaunch) {
        InstalledApkManager.get().setPackageLaunch(vuserId, pkg, firstLaunch);
    }

    /**
     * LibComponentProxy, LibPhoneInfoProxy and LibTaskDescriptionProxy extend engine delegate
     * interfaces, so this setter and the next two pass the caller's object through directly.
     */
    public static void setComponentDelegate(LibComponentProxy listener) {
        InstalledApkManager.get().setComponentDelegate(listener);
    }

    public static void setPhoneInfoDelegate(LibPhoneInfoProxy delegate) {
        InstalledApkManager.get().setPhoneInfoDelegate(delegate);
    }

    public static void setTaskDescriptionDelegate(LibTaskDescriptionProxy delegate) {
        InstalledApkManager.get().setTaskDescriptionDelegate(delegate);
    }

    /**
     * Always passes -1 as the second argument; this wrapper offers no other form of the call.
     */
    public static void forceStopApp(String pkg) {
        InstalledApkManager.get().forceStopApp(pkg, -1);
    }

    public static void setHomeAppPid(int pid) {
        InstalledApkManager.get().setHomeAppPid(pid);
    }

    public static void waitForEngine() {
        InstalledApkManager.get().waitForEngine();
    }

    /**
     * Hands the engine a wrapper around listener; if listener is null the wrapper's callbacks do
     * nothing.
     */
    public static void setAppRequestListener(final ApkRequestListener listener) {
        InstalledApkManager.get().setAppRequestListener(new InstalledApkManager.AppRequestListener() {
            @Override
            public void onRequestInstall(String packageName, String apkPath, boolean isUpdate) {
                if (listener != null) {
                    listener.onRequestInstall(packageName, apkPath, isUpdate);
                }
            }

            @Override
            public void onRequestUninstall(String packageName) {
                if (listener != null) {
                    listener.onRequestUninstall(packageName);
                }
            }
        });
    }

    /**
     * An unknown package makes getPackageInfo throw NameNotFoundException, which is printed and
     * turned into a null return, so callers must check for null.
     */
    public static PackageInfo getOutsidePackageInfo(String packageName, int flags) {
        PackageInfo info = null;
        try {
            info = InstalledApkManager.get().getOutsidePackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Same lookup against the inside package manager, with the same null return when the package
     * is not found.
     */
    public static PackageInfo getInsidePackageInfo(String packageName, int flags) {
        PackageInfo info = null;
        try {
            info = InstalledApkManager.get().getInsidePackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Empty subclass that lets callers extend the engine's UiCallback through a library type.
     */
    public static abstract class LibUiCallback extends InstalledApkManager.UiCallback {
    }

    /**
     * All hooks default to no-ops, so a subclass overrides only the process roles it needs; the
     * class is abstract although it declares no abstract methods.
     */
    public abstract static class VboxInit {
        public void onMainProcess() {
        }

        public void onVboxProcess() {
        }

        public void onServerProcess() {
        }

        public void onChildProcess() {
        }

        public void onLocalProcess() {
        }
    }

    /**
     * Receives install and uninstall requests relayed from the engine's AppRequestListener.
     */
    public interface ApkRequestListener {
        void onRequestInstall(String packageName, String apkPath, boolean isUpdate);

        void onRequestUninstall(String packageName);
    }

    /**
     * Lets the caller replace a shortcut's icon and name; whatever either method returns, null
     * included, is passed to the engine as is.
     */
    public interface OnCreateShortcutListener {
        Bitmap getIcon(Bitmap src);

        String getName(String name);
    }
}
