/*
 * Static helpers for device facts: dp-to-pixel conversion, screen size, OS and model strings, app
 * version name, and a check that a uid lies in the stub range. Screen width and height are read
 * once from the default display and kept in static fields. Later calls therefore return the first
 * measured values even if the display changes, for example after rotation.
 */
package com.pelvorix.vbox.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pelvorix.vbox.client.stub.StubRange;

public class DeviceUtils {
    private static int cachedScreenWidth = -1;
    private static int cachedScreenHeight = -1;

    // Lower bound inclusive, upper bound exclusive.
    public static boolean isInStubRange(int uid) {
        return uid >= StubRange.rangeStart && uid < StubRange.rangeEnd;
    }

    public static int dipToPx(Context context, int dpValue) {

        final float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, cast to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // -1 marks a value that has not been measured yet; any non-negative width stays cached
        // from then on.
        if (cachedScreenWidth < 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            cachedScreenWidth = dm.widthPixels;
        }
        return cachedScreenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (cachedScreenHeight < 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            cachedScreenHeight = dm.heightPixels;
        }
        return cachedScreenHeight;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getScreenSize(Context context) {
        // Builds a "width*height" string, such as 1080*1920, from the cached width and height.
        return String.valueOf(getScreenWidth(context)) + "*" + String.valueOf(getScreenHeight(context));
    }

    public static boolean isAsusKitKat() {
        boolean is = false;
        try {
            // contains("Asus") is case-sensitive, so equalsIgnoreCase also matches brand values
            // such as "ASUS". Any exception is swallowed and leaves the result false.
            if (Build.BRAND.contains("Asus") || Build.BRAND.equalsIgnoreCase("asus")) {
                if (Build.VERSION.RELEASE.startsWith("4.4") || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    is = true;
                }
            }
        } catch (Exception e) {

        }

        return is;
    }

}
