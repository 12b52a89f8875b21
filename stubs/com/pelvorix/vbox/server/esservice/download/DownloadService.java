package com.pelvorix.vbox.server.esservice.download;

import android.os.Binder;

/**
 * Stand-in for the clone runtime's download service (nothing runs inside the runtime here): a binder that
 * is registered by name and changes nothing.
 */
public class DownloadService extends Binder {
    private static final DownloadService INSTANCE = new DownloadService();

    public static DownloadService get() {
        return INSTANCE;
    }

    public static void systemReady() {
    }
}
