package com.pelvorix.vbox.server.esservice.notification;

import android.os.Binder;

/**
 * Stand-in for the clone runtime's notification service (nothing runs inside the runtime here): a binder that
 * is registered by name and changes nothing.
 */
public class NotificationServiceFactory extends Binder {
    private static final NotificationServiceFactory INSTANCE = new NotificationServiceFactory();

    public static NotificationServiceFactory get() {
        return INSTANCE;
    }
}
