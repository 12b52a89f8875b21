package com.pelvorix.vbox.server.vs;

import android.os.Binder;

/**
 * Stand-in for the clone runtime's storage service (nothing runs inside the runtime here): a binder that
 * is registered by name and changes nothing.
 */
public class VirtualStorageService extends Binder {
    private static final VirtualStorageService INSTANCE = new VirtualStorageService();

    public static VirtualStorageService get() {
        return INSTANCE;
    }
}
