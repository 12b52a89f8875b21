package com.pelvorix.vbox.main.home;

import android.content.Context;

import com.pelvorix.vbox.main.cms.TaskExecutor;
import com.pelvorix.vbox.main.home.apps.InstallingApps;
import com.pelvorix.vbox.main.home.models.AppModel;
import com.bellevo.ui.inf.LibAppPluginOps;

class InstallRequestListener implements LibAppPluginOps.ApkRequestListener {

    final InstallThread installThread;

    InstallRequestListener(InstallThread request) {
        installThread = request;
    }

    @Override
    public void onRequestInstall(String packageName, String apkPath, boolean isUpdate) {
        // The runtime reports only installs that worked; isUpdate means the app was cloned
        // already, so its tile is on the grid and is not added again.
        AppModel app = InstallingApps.getInstance().findApp(apkPath);
        if (app != null && !isUpdate) {
            TaskExecutor.getInstance().post(InstallCallbackRunnable.create(this, app));
            installThread.loader.context.getSharedPreferences("home_recommend_pkg", Context.MODE_PRIVATE).edit().remove(app.getPackageName()).commit();
        }
        if (installThread.openAfter) {
            installThread.loader.openApp(app, installThread.openAfter);
        }
    }

    @Override
    public void onRequestUninstall(String packageName) {

    }
}
