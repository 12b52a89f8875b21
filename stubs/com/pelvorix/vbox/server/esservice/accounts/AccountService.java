package com.pelvorix.vbox.server.esservice.accounts;

import android.os.Binder;

/**
 * Stand-in for the clone runtime's account service (nothing runs inside the runtime here): a binder that
 * is registered by name and changes nothing.
 */
public class AccountService extends Binder {
    private static final AccountService INSTANCE = new AccountService();

    public static AccountService get() {
        return INSTANCE;
    }

    public static void systemReady() {
    }
}
