package com.pelvorix.vbox.server.esservice.job;

import android.os.Binder;

/**
 * Stand-in for the clone runtime's job scheduler (nothing runs inside the runtime here): a binder that
 * is registered by name and changes nothing.
 */
public class EsJobSchedulerService extends Binder {
    private static final EsJobSchedulerService INSTANCE = new EsJobSchedulerService();

    public static EsJobSchedulerService get() {
        return INSTANCE;
    }
}
