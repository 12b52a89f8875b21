package com.pelvorix.vbox.main.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.pelvorix.vbox.main.ESApplication;
import com.bellevo.ui.inf.LibAppPluginOps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {

    private static Map<String, Integer> sDangerousPermissions = new HashMap<>();

    static {
        // Group: CONTACTS
        sDangerousPermissions.put("android.permission.WRITE_CONTACTS", 1);
        sDangerousPermissions.put("android.permission.GET_ACCOUNTS", 1);
        sDangerousPermissions.put("android.permission.READ_CONTACTS", 1);

        // Group: PHONE
        sDangerousPermissions.put("android.permission.READ_PHONE_STATE", 1);
        sDangerousPermissions.put("android.permission.CALL_PHONE", 1);
        sDangerousPermissions.put("android.permission.USE_SIP", 1);
        sDangerousPermissions.put("com.android.voicemail.permission.ADD_VOICEMAIL", 1);

        // Group: CALENDAR
        sDangerousPermissions.put("android.permission.READ_CALENDAR", 1);
        sDangerousPermissions.put("android.permission.WRITE_CALENDAR", 1);

        // Group: CAMERA
        sDangerousPermissions.put("android.permission.CAMERA", 1);

        // Group: SENSORS
        sDangerousPermissions.put("android.permission.BODY_SENSORS", 1);

        // Group: LOCATION
        sDangerousPermissions.put("android.permission.ACCESS_FINE_LOCATION", 1);
        sDangerousPermissions.put("android.permission.ACCESS_COARSE_LOCATION", 1);

        // Group: STORAGE
        sDangerousPermissions.put("android.permission.READ_EXTERNAL_STORAGE", 1);
        sDangerousPermissions.put("android.permission.WRITE_EXTERNAL_STORAGE", 1);

        // Group: MICROPHONE
        sDangerousPermissions.put("android.permission.RECORD_AUDIO", 1);

        // Group: SMS
        sDangerousPermissions.put("android.permission.READ_CELL_BROADCASTS", 1);
    }


    public static boolean shouldRequestPermissions(String pkg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = getMissingPermissions(pkg);
            if (permissions.length != 0) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(Fragment fragment, String pkg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = getMissingPermissions(pkg);
            if (permissions.length != 0) {
                fragment.requestPermissions(permissions, 200);
            }

        }

    }


    public static void requestPermissions(Activity activity, String pkg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = getMissingPermissions(pkg);
            if (permissions.length != 0) {
                ActivityCompat.requestPermissions(activity, permissions, 200);
            }

        }

    }


    private static String[] getMissingPermissions(String pkg) {
        String[] permissions;
        String[] requestedPermissions = LibAppPluginOps.getPkgPermission(pkg);
        String[] missingPermissions;
        List<String> missingPermissionList = new ArrayList<>();

        if (requestedPermissions == null) {
            permissions = new String[0];
        } else {
            for (String perm : requestedPermissions) {
                if (isDangerousPermission(perm) && ActivityCompat.checkSelfPermission(ESApplication.getInstance(), perm) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissionList.add(perm);
                }
            }

            missingPermissions = new String[missingPermissionList.size()];
            for (int i = 0; i < missingPermissionList.size(); i++) {
                missingPermissions[i] = missingPermissionList.get(i);
            }
            permissions = missingPermissions;
        }
        return permissions;
    }


    private static boolean isDangerousPermission(String permission) {
        return sDangerousPermissions.containsKey(permission);
    }

}
