/*
 * Writes a ClientInfo into a Parcel and reads it back through CREATOR, once with an ApkClient stub
 * and once with a null client.
 */
package com.pelvorix.vbox.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import com.pelvorix.vbox.interfaces.ApkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientInfoTest {

    @Test
    public void survivesAParcelRoundTripWithAndWithoutAClient() {
        for (ApkClient client : new ApkClient[]{new ApkClient.ApkClientStub() { }, null}) {
            Parcel parcel = Parcel.obtain();
            new ClientInfo(7, client).writeToParcel(parcel, 0);
            // The position is rewound to 0 so that createFromParcel reads from the start of what
            // was written.
            parcel.setDataPosition(0);
            ClientInfo back = ClientInfo.CREATOR.createFromParcel(parcel);
            // No bytes may be left over, so the reader must consume exactly what writeToParcel
            // wrote.
            assertEquals(0, parcel.dataAvail());
            parcel.recycle();
            assertEquals(7, back.clientId);
            // assertSame requires the same stub instance back, not a copy, and requires null to
            // stay null.
            assertSame(client, back.client);
        }
    }
}
