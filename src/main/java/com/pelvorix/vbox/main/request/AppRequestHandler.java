package com.pelvorix.vbox.main.request;

import android.content.Context;

import com.bellevo.ui.inf.LibAppPluginOps;
import com.pelvorix.vbox.main.util.PackageUtils;

/**
 * Install and uninstall requests raised by apps in the private space go to the device's package
 * installer.
 */
public class AppRequestHandler implements LibAppPluginOps.ApkRequestListener {

    private final Context context;

    public AppRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onRequestInstall(String packageName, String apkPath, boolean isUpdate) {
        PackageUtils.installApk(context, apkPath);
    }

    @Override
    public void onRequestUninstall(String packageName) {
        PackageUtils.uninstallPackage(context, packageName);
    }
}
