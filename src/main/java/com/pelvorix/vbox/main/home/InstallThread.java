/*
 * Runs one batch clone install on its own thread. Each ApkDataLite path is mapped to the requested
 * flags plus USER_INSTALL_APP, and the map goes to LibAppPluginOps with an InstallRequestListener
 * that adds tiles and opens apps. After that, the refresh and update runnables are posted through
 * TaskExecutor.
 */
package com.pelvorix.vbox.main.home;

import com.pelvorix.vbox.main.cms.TaskExecutor;
import com.pelvorix.vbox.main.home.models.ApkDataLite;
import com.bellevo.ui.inf.LibAppPluginOps;
import com.bellevo.ui.inf.LibInstallModel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

class InstallThread extends Thread {
    final boolean openAfter;
    final int flags;
    final RecommendLoader loader;
    /**
     * Every element must be an ApkDataLite, because run casts each one.
     */
    final List list;


    InstallThread(RecommendLoader loader, List list, int flags, boolean openAfter) {
        super();

        this.loader = loader;
        this.list = list;
        this.flags = flags;
        this.openAfter = openAfter;
    }

    public void run() {
        super.run();
        // The LinkedHashMap keeps batch order, and a path listed twice becomes a single entry.
        LinkedHashMap<String, Integer> apks = new LinkedHashMap<>();
        Iterator iterator = this.list.iterator();

        while (iterator.hasNext()) {
            apks.put(((ApkDataLite) iterator.next()).path, flags | LibInstallModel.USER_INSTALL_APP);
        }

        LibAppPluginOps.installPackages(apks, new InstallRequestListener(this));
        // The install is over, whatever each app's report: the progress goes and the grid redraws.
        TaskExecutor.getInstance().post(ViewRefreshRunnable.create(loader.view));
        TaskExecutor.getInstance().post(ViewUpdateRunnable.create(loader.view));
    }
}
