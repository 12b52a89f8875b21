/*
 * Runnable that adds one app's tile to the view reached through the listener's install thread and
 * loader. The listener builds it for each new install it is told about.
 */
package com.pelvorix.vbox.main.home;

import com.pelvorix.vbox.main.home.models.AppModel;

final class InstallCallbackRunnable implements Runnable {
    private final AppModel app;
    private final InstallRequestListener owner;

    private InstallCallbackRunnable(InstallRequestListener owner, AppModel app) {
        this.owner = owner;
        this.app = app;
    }

    public static Runnable create(InstallRequestListener owner, AppModel app) {
        return new InstallCallbackRunnable(owner, app);
    }

    @Override
    public void run() {
        owner.installThread.loader.view.addApp(app);
    }
}
