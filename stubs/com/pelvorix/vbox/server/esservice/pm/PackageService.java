package com.pelvorix.vbox.server.esservice.pm;

import android.os.Binder;

/**
 * Stand-in for the clone runtime's package service (nothing runs inside the runtime here): a binder that
 * is registered by name and changes nothing.
 */
public class PackageService extends Binder {
    private static final PackageService INSTANCE = new PackageService();

    public static PackageService get() {
        return INSTANCE;
    }

    public static void systemReady() {
    }
}
