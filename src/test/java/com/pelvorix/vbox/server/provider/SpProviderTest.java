/*
 * Fetches the ISpProviderServiceFetcher binder through SpProvider's call method "@" (reply key
 * "_ES_|_binder_") and checks its service table. "activity" maps to ActivityService.get(). An
 * added binder is returned by identity and is gone after removal. "notification" comes back as the
 * same binder even after removeService.
 */
package com.pelvorix.vbox.server.provider;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.pelvorix.vbox.interfaces.ISpProviderServiceFetcher;
import com.pelvorix.vbox.server.esservice.am.ActivityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpProviderTest {

    @Test
    public void serviceFetcherReturnsAddsAndRemovesServices() throws Exception {
        Bundle reply = RuntimeEnvironment.getApplication().getContentResolver()
                .call(Uri.parse("content://com.pelvorix.vbox.main.SpProvider"), "@", null, null);
        // The cast works because provider and test share one process, so the calls below go
        // straight to the fetcher object.
        ISpProviderServiceFetcher fetcher = (ISpProviderServiceFetcher) reply.getBinder("_ES_|_binder_")
                .queryLocalInterface("com.pelvorix.vbox.interfaces.ISpProviderServiceFetcher");

        assertSame(ActivityService.get(), fetcher.getService("activity"));
        Binder mine = new Binder();
        fetcher.addService("mine", mine);
        assertSame(mine, fetcher.getService("mine"));
        fetcher.removeService("mine");
        assertNull(fetcher.getService("mine"));

        // The registered notification binder and the one looked up after its removal are one.
        IBinder notification = fetcher.getService("notification");
        // Unlike "mine", removing "notification" is expected to leave the lookup returning the
        // same object rather than null.
        fetcher.removeService("notification");
        assertSame(notification, fetcher.getService("notification"));
    }
}
