/*
 * Wraps the engine's account manager so callers can list accounts of one type through a single
 * static call.
 */
package com.bellevo.ui.inf;

import android.accounts.Account;

import com.pelvorix.vbox.client.manager.EsAccountManager;

public class LibAccountManager {
    public static Account[] getAccounts(String type) {
        return EsAccountManager.get().getAccounts(type);
    }
}
