package com.pelvorix.vbox.server.esservice.device;

import android.os.Binder;
import android.os.Build;

import com.pelvorix.vbox.os.UserInfoManager;
import com.pelvorix.vbox.parcel.EsVbUserInfo;

/**
 * Stand-in for the clone runtime's device service: tells a virtual user's device data, made from
 * android.os.Build and that user's record.
 */
public class DeviceService extends Binder {
    private static final DeviceService INSTANCE = new DeviceService();

    public static DeviceService get() {
        return INSTANCE;
    }

    public DeviceInfo getDeviceInfo(int userId) {
        DeviceInfo info = new DeviceInfo();
        info.userId = userId;
        info.brand = Build.BRAND;
        info.manufacturer = Build.MANUFACTURER;
        info.model = Build.MODEL;
        info.device = Build.DEVICE;
        info.sdkInt = Build.VERSION.SDK_INT;
        EsVbUserInfo user = UserInfoManager.get().getUserInfo(userId);
        info.adid = user != null ? user.adid : null;
        return info;
    }
}
