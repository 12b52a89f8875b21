/*
 * Brings up the virtual service host in the server process and hands other processes a binder for
 * looking up named services. init() first starts FakeKeepAliveService, then, only in the server
 * process, readies each service in a fixed order and registers it in ServiceRegistry under a short
 * name, setting a static flag when done. call() with method "@" returns a ServiceFetcherBinder
 * that reads ServiceRegistry and, for names not yet registered, falls back to
 * getInitServiceByName. onCreate runs init() with or without exception swallowing according to a
 * group picked at random when none is saved, then kept in shared preferences.
 */
package com.pelvorix.vbox.server.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pelvorix.vbox.client.core.InstalledApkManager;
import com.pelvorix.vbox.client.stub.FakeKeepAliveService;
import com.pelvorix.vbox.helper.compat.BundleUtils;
import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.helper.utils.PrefsUtil;
import com.pelvorix.vbox.interfaces.ISpProviderServiceFetcher;
import com.pelvorix.vbox.server.ServiceRegistry;
import com.pelvorix.vbox.server.esservice.device.DeviceService;
import com.pelvorix.vbox.server.esservice.accounts.AccountService;
import com.pelvorix.vbox.server.esservice.am.ActivityAppLinker;
import com.pelvorix.vbox.server.esservice.am.ActivityService;
import com.pelvorix.vbox.server.esservice.download.DownloadService;
import com.pelvorix.vbox.server.esservice.notification.NotificationServiceHolder;
import com.pelvorix.vbox.server.esservice.job.EsJobSchedulerService;
import com.pelvorix.vbox.server.esservice.pm.AppService;
import com.pelvorix.vbox.server.esservice.pm.PackageService;
import com.pelvorix.vbox.server.esservice.pm.UserService;
import com.pelvorix.vbox.server.vs.VirtualStorageService;

import java.util.Random;

public final class SpProvider extends ContentProvider {

    /**
     * Static, so shared by every instance in the process, and set only after the full server
     * registration succeeds; until then each call() runs init() again, restarting the keep-alive
     * service too.
     */
    private static boolean initialized = false;

    /**
     * One fetcher per provider instance, handed out on every "@" call.
     */
    private final ServiceFetcherBinder mServiceFetcher = new ServiceFetcherBinder();

    boolean init() {
        boolean result = true;
        if (!initialized) {
            Context context = getContext();
            try {
                // Started before the server-process check, so it runs in whatever process creates
                // this provider; a failure is only printed.
                Intent intent = new Intent(context, FakeKeepAliveService.class);
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (InstalledApkManager.get().isServerProcess()) {
                // Each service's systemReady runs before it is registered under its short name.
                PackageService.systemReady();
                addService("package", PackageService.get());
                ActivityService.systemReady(context);
                addService("activity", ActivityService.get());
                addService("user", UserService.get());
                AppService.systemReady();
                addService("app", AppService.get());
                // Runs only once ActivityService and AppService have both been set up and
                // registered.
                ActivityAppLinker.link(ActivityService.get(), AppService.get());
                // The job service exists only from API 21 on, matching getInitServiceByName.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    addService("job", EsJobSchedulerService.get());
                }

                NotificationServiceHolder.systemReady();

                addService("notification", NotificationServiceHolder.get());

                // AppService.startup runs after the services above have been registered.
                AppService.get().startup();

                DownloadService.systemReady();
                addService("download", DownloadService.get());

                AccountService.systemReady();
                addService("account", AccountService.get());

                addService("vs", VirtualStorageService.get());

                addService("device", DeviceService.get());

                // If any step above throws, the flag stays false and the next init() starts over
                // from the keep-alive service.
                initialized = true;
            } else {
                // Outside the server process nothing is registered and the caller gets false.
                result = false;
            }
        }
        return result;
    }


    /**
     * Maps a short name to the matching singleton without calling systemReady; unknown names, and
     * job below API 21, give null.
     */
    public static IBinder getInitServiceByName(String serviceName) {
        Binder iBinder = null;
        switch (serviceName) {
            case "activity":
                iBinder = ActivityService.get();
                break;
            case "package":
                iBinder = PackageService.get();
                break;
            case "user":
                iBinder = UserService.get();
                break;
            case "app":
                iBinder = AppService.get();
                break;
            case "job":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    iBinder = EsJobSchedulerService.get();
                }
                break;
            case "notification":
                iBinder = NotificationServiceHolder.get();
                break;
            case "download":
                iBinder = DownloadService.get();
                break;
            case "account":
                iBinder = AccountService.get();
                break;
            case "vs":
                iBinder = VirtualStorageService.get();
                break;
            case "device":
                iBinder = DeviceService.get();
                break;
        }
        return iBinder;
    }

    @Override
    public boolean onCreate() {
        // Group A swallows any exception from init() and reports false; group B lets it propagate
        // out of onCreate.
        boolean mode = getAbTest();
        if (mode) {
            // in group A, init failures are swallowed
            boolean result = false;
            try {
                result = init();
            } catch (Exception e) {
            }
            return result;
        } else {
            return init();
        }
    }

    private boolean getAbTest() {
        SharedPreferences ab = getContext().getSharedPreferences("A_B_TEST_MMODE", Context.MODE_PRIVATE);
        String result = ab.getString("a_b_test_current", "");
        boolean testMode = false;
        if (TextUtils.isEmpty(result)) {
            // Picks a group once: the sum of three random numbers in 0..99 taken mod 2, so an even
            // sum means A; the choice is saved so later runs reuse it.
            Random rand = new Random();
            int first = rand.nextInt(100);
            int second = rand.nextInt(100);
            int seed = (rand.nextInt(100) + (first + second)) % 2;
            testMode = seed == 0;
            SharedPreferences.Editor editor = ab.edit();
            editor.putString("a_b_test_current", testMode ? "A" : "B");
            PrefsUtil.apply(editor);
        } else {
            // Any stored value other than "A" counts as group B.
            testMode = "A".equals(result);
        }
        EsLog.e("testMOde", " isA:" + testMode);
        return testMode;
    }

    private void addService(String name, IBinder service) {
        ServiceRegistry.addService(name, service);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The result of init() is ignored, so "@" still returns the fetcher even when init() fails
        // outside the server process.
        if (!initialized) {
            init();
        }
        Bundle reply = null;
        // Any other method returns null.
        if ("@".equals(method)) {
            reply = new Bundle();
            BundleUtils.putBinder(reply, "_ES_|_binder_", mServiceFetcher);
        }
        return reply;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private class ServiceFetcherBinder extends ISpProviderServiceFetcher.Stub {
        @Override
        public IBinder getService(String name) throws RemoteException {
            IBinder binder = null;
            if (name != null) {
                // On a miss the service is built by name; the addService call resolves to this
                // binder's own method, which skips null, so unknown names stay unregistered and
                // return null.
                binder = ServiceRegistry.getService(name);
                if (binder == null) {
                    binder = getInitServiceByName(name);
                    addService(name, binder);
                }
            }
            return binder;
        }

        @Override
        public void addService(String name, IBinder service) throws RemoteException {
            // Null names or services are ignored rather than registered.
            if (name != null && service != null) {
                ServiceRegistry.addService(name, service);
            }
        }

        @Override
        public void removeService(String name) throws RemoteException {
            if (name != null) {
                ServiceRegistry.removeService(name);
            }
        }
    }
}
