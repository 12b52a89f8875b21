package com.pelvorix.vbox.os;

import com.pelvorix.vbox.parcel.EsVbUserInfo;

/**
 * Stand-in for the clone runtime's client-side user manager: it reads and adds to the one user
 * store of UserInfoManager.
 */
public class EsUserManager {
    private static final EsUserManager INSTANCE = new EsUserManager();

    public static EsUserManager get() {
        return INSTANCE;
    }

    public String getUserName() {
        EsVbUserInfo info = getUserInfo(LocalUserHandle.myUserId());
        return info != null ? info.name : null;
    }

    public EsVbUserInfo getUserInfo(int userId) {
        return UserInfoManager.get().getUserInfo(userId);
    }

    public EsVbUserInfo createUser(String name, int flags) {
        return UserInfoManager.get().createUser(name, flags);
    }
}
