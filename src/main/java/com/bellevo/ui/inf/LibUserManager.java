/*
 * Forwards user-name lookup, user-info lookup by id and user creation to the engine's user manager
 * singleton.
 */
package com.bellevo.ui.inf;

import com.pelvorix.vbox.os.EsUserManager;
import com.pelvorix.vbox.parcel.EsVbUserInfo;

public class LibUserManager {

    public static String getUserName() {
        return EsUserManager.get().getUserName();
    }

    public static EsVbUserInfo getUserInfo(int userId) {
        return EsUserManager.get().getUserInfo(userId);
    }

    public static EsVbUserInfo createUser(String name, int flags) {
        return EsUserManager.get().createUser(name, flags);
    }

}
