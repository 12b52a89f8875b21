/*
 * Checks that RecentAppStore.replacePackages stores its two lists under the types "freq" and
 * "other" with a version number, and that getPackagesByType reads each type back in insertion
 * order. Writing again with the same version leaves the stored rows as they are. A higher version
 * replaces both types, and a null list leaves that type empty.
 */
package com.pelvorix.vbox.main.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentAppStoreTest {

    @Test
    public void replacesAndReadsBackEachTypeOnlyForANewVersion() {
        Context context = RuntimeEnvironment.getApplication();
        RecentAppStore.replacePackages(context, Arrays.asList("a.freq", "b.freq"), Collections.singletonList("c.other"), 1);
        // Comparing the keySet against a list checks that the returned map keeps insertion order.
        assertEquals(Arrays.asList("a.freq", "b.freq"), new java.util.ArrayList<>(RecentAppStore.getPackagesByType(context, "freq").keySet()));
        assertEquals(Collections.singletonList("c.other"), new java.util.ArrayList<>(RecentAppStore.getPackagesByType(context, "other").keySet()));

        // The same version again keeps the stored rows; a newer one replaces them all.
        RecentAppStore.replacePackages(context, Collections.singletonList("x.freq"), null, 1);
        // The freq type still holds the two version-1 rows, so x.freq was ignored.
        assertEquals(2, RecentAppStore.getPackagesByType(context, "freq").size());
        RecentAppStore.replacePackages(context, Collections.singletonList("x.freq"), null, 2);
        assertEquals(Collections.singletonList("x.freq"), new java.util.ArrayList<>(RecentAppStore.getPackagesByType(context, "freq").keySet()));
        // The null "other" list given with version 2 cleared c.other.
        assertEquals(0, RecentAppStore.getPackagesByType(context, "other").size());
    }
}
