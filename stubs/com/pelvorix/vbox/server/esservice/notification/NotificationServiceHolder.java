package com.pelvorix.vbox.server.esservice.notification;

import android.os.Binder;

/**
 * Stand-in for the clone runtime's notification service (nothing runs inside the runtime here):
 * a binder that is registered by name and changes nothing.
 */
public class NotificationServiceHolder extends Binder {
    private static final NotificationServiceHolder INSTANCE = new NotificationServiceHolder();

    public static void systemReady() {
    }

    public static NotificationServiceHolder get() {
        return INSTANCE;
    }
}
