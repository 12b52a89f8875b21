/*
 * Checks that replacing the device's Google Play services package after it has been cloned makes
 * the app show its GMS toast. The test registers the package at versionCode 1 in the shadow
 * package manager and clones it from its APK path. It then raises the installed versionCode to 2,
 * broadcasts a package replacement and reads the latest toast.
 */
package com.pelvorix.vbox.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.bellevo.ui.inf.LibAppPluginOps;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerCallbackTest {

    @Test
    public void googleServicesUpdatedOnTheDeviceAfterTheyWereClonedShowTheGmsToast() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = 1;
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.sourceDir = "/data/app/gms/base.apk";
        shadowOf(app.getPackageManager()).installPackage(gms);
        LinkedHashMap<String, Integer> apks = new LinkedHashMap<>();
        // The map pairs the APK path with the value that installPackages receives for it.
        apks.put(gms.applicationInfo.sourceDir, 32);
        LibAppPluginOps.installPackages(apks, null);

        // The stored PackageInfo is changed in place, so the package manager now reports a newer
        // versionCode than the one the clone was made from.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(gms.packageName).versionCode = 2;
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + gms.packageName)));
        // Idling runs the broadcast's receiver and the toast it posts on the main thread before
        // the check.
        ShadowLooper.idleMainLooper();
        // The toast uses a custom view, so its message is read from the TextView inside that view.
        assertEquals(app.getString(R.string.gms_toast_msg), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
