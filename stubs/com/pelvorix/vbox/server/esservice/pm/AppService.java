package com.pelvorix.vbox.server.esservice.pm;

import android.os.Binder;

/**
 * Stand-in for the clone runtime's app service (nothing runs inside the runtime here): a binder that
 * is registered by name and changes nothing.
 */
public class AppService extends Binder {
    private static final AppService INSTANCE = new AppService();

    public static AppService get() {
        return INSTANCE;
    }

    public static void systemReady() {
    }

    public void startup() {
    }
}
