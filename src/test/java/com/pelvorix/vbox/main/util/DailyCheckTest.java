/*
 * Tests DailyCheck against the launch time AppPrefs stores. With no stored time, after the first
 * onAppStart, and after a second onAppStart that keeps the first time, the test expects the same
 * day. Once the stored time is moved back one day, it expects a new day.
 */
package com.pelvorix.vbox.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyCheckTest {

    @Test
    public void theFirstDayOfUseIsTheSameDayUntilTheDateChanges() {
        AppPrefs prefs = AppPrefs.getInstance();
        // Clears the stored time so the test starts as a first launch, whatever an earlier run
        // left.
        AppPrefs.getPreferences().edit().remove(VboxPrefKeys.lastLaunchTimeKey).commit();
        assertTrue(DailyCheck.isSameDayAsLast());
        prefs.onAppStart();
        long first = prefs.getLastTime();
        assertTrue(DailyCheck.isSameDayAsLast());
        assertTrue(DailyCheck.isWithinMillis(60 * 1000));
        prefs.onAppStart();
        assertEquals(first, prefs.getLastTime());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        prefs.putLong(VboxPrefKeys.lastLaunchTimeKey, yesterday.getTimeInMillis());
        assertFalse(DailyCheck.isSameDayAsLast());
        assertFalse(DailyCheck.isWithinMillis(60 * 1000));
    }
}
