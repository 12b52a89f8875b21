package com.pelvorix.vbox.server.esservice.pm;

import android.os.Binder;

/**
 * Stand-in for the clone runtime's user service (nothing runs inside the runtime here): a binder that
 * is registered by name and changes nothing.
 */
public class UserService extends Binder {
    private static final UserService INSTANCE = new UserService();

    public static UserService get() {
        return INSTANCE;
    }
}
