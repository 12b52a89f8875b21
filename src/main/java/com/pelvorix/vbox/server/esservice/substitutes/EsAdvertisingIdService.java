/*
 * Serves the advertising-ID binder interface from an Android service: each bind hands out a fresh
 * stub whose getter returns the ad ID stored on user 0's info record, while the generate and
 * set-limit calls throw SecurityException.
 */
package com.pelvorix.vbox.server.esservice.substitutes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.os.UserInfoManager;
import com.pelvorix.vbox.parcel.EsVbUserInfo;
import com.google.android.gms.ads.identifier.internal.IAdvertisingIdService;

public class EsAdvertisingIdService extends Service {
    private static class AdvertisingIdBinder extends IAdvertisingIdService.Stub {
        @Override
        public String generateAdvertisingId(String packageName) {
            throw new SecurityException("Permission Denied");
        }

        @Override
        public String getAdvertisingId() {
            String adid = null;
            // Always reads user 0's record regardless of caller; when no record exists the method
            // returns null rather than an ID.
            EsVbUserInfo userInfo = UserInfoManager.get().getUserInfo(0);
            if (userInfo != null) {
                EsLog.e("uuid_ad", " ret  " + userInfo.adid);
                adid = userInfo.adid;
            }

            return adid;
        }

        @Override
        public boolean isAdTrackingLimited(boolean defaultHint) {
            // Ignores defaultHint and reports tracking as not limited on every call.
            return false;
        }

        @Override
        public void setAdTrackingLimited(String packageName, boolean limited) {
            throw new SecurityException("Permission Denied");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new AdvertisingIdBinder();
    }

    public static boolean enabled = true;
}
