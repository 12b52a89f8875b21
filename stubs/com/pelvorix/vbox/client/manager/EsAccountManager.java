package com.pelvorix.vbox.client.manager;

import android.accounts.Account;

/**
 * Stand-in for the clone runtime's account manager: no app runs inside the runtime here, so
 * nothing adds accounts to the virtual space and it holds none.
 */
public class EsAccountManager {
    private static final EsAccountManager INSTANCE = new EsAccountManager();

    public static EsAccountManager get() {
        return INSTANCE;
    }

    public Account[] getAccounts(String type) {
        return new Account[0];
    }
}
