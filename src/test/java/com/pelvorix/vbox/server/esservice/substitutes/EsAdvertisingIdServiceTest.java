/*
 * Checks that the binder of EsAdvertisingIdService, taken as its local IAdvertisingIdService,
 * returns the advertising id UserInfoManager holds for user 0. It also checks that both
 * generateAdvertisingId and setAdTrackingLimited throw SecurityException.
 */
package com.pelvorix.vbox.server.esservice.substitutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.google.android.gms.ads.identifier.internal.IAdvertisingIdService;
import com.pelvorix.vbox.os.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EsAdvertisingIdServiceTest {

    @Test
    public void returnsUserZerosIdAndRefusesTheSetters() throws Exception {
        // queryLocalInterface gives the in-process object, so the calls below run directly, not
        // through a parcel.
        IAdvertisingIdService service = (IAdvertisingIdService) Robolectric.buildService(EsAdvertisingIdService.class)
                .create().get().onBind(new Intent())
                .queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        // Checked for null first, so a null id for user 0 can't pass the equality below.
        assertNotNull(service.getAdvertisingId());
        assertEquals(UserInfoManager.get().getUserInfo(0).adid, service.getAdvertisingId());
        try {
            service.generateAdvertisingId("com.example.clone");
            fail();
        } catch (SecurityException expected) {
        }
        try {
            service.setAdTrackingLimited("com.example.clone", true);
            fail();
        } catch (SecurityException expected) {
        }
    }
}
