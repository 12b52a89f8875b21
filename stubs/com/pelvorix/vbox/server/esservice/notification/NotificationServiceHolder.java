package com.pelvorix.vbox.server.esservice.notification;

import android.os.IBinder;

/**
 * Stand-in for the clone runtime's notification service holder: it holds the one notification
 * binder that NotificationServiceFactory makes.
 */
public class NotificationServiceHolder {
    private static boolean ready;

    public static void systemReady() {
        ready = true;
    }

    public static IBinder get() {
        return NotificationServiceFactory.get();
    }
}
