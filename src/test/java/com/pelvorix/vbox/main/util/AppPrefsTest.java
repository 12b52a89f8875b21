package com.pelvorix.vbox.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import java.util.Calendar;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void valuesAreReadBackByTheirTypeFromTheSameStore() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.put("count", 3);
        prefs.put("since", 5L);
        prefs.put("flag", true);
        prefs.put("name", "x");
        assertEquals(3, AppPrefs.getPreferences().getInt("count", 0));
        assertEquals(5L, prefs.getLong("since"));
        assertTrue(prefs.getBoolean("flag"));
        assertEquals("x", prefs.getString("name"));
        assertEquals(7, prefs.getInt("missing", 7));
        assertNull(prefs.getString("missing"));
    }

    @Test
    public void aStringSetReadBackIsACopyThatCanBeChangedAndPutBack() {
        AppPrefs prefs = AppPrefs.getInstance();
        assertNull(prefs.getStringSet("pendingCrashPkgs"));
        prefs.putStringSet("pendingCrashPkgs", Collections.singleton("a"));
        Set<String> set = prefs.getStringSet("pendingCrashPkgs");
        set.add("b");
        assertEquals(1, prefs.getStringSet("pendingCrashPkgs").size());
        prefs.putStringSet("pendingCrashPkgs", set);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(2, context.getSharedPreferences("vbox_prefs", 0).getStringSet("pendingCrashPkgs", null).size());
    }

    @Test
    public void dailyCheckTellsTheFirstDayFromLaterOnes() {
        AppPrefs prefs = AppPrefs.getInstance();
        AppPrefs.getPreferences().edit().remove(VboxPrefKeys.lastLaunchTimeKey).commit();
        assertEquals(-1, prefs.getLastTime());
        assertTrue(DailyCheck.isSameDayAsLast());
        prefs.onAppStart();
        long first = prefs.getLastTime();
        assertTrue(DailyCheck.isSameDayAsLast());
        prefs.onAppStart();
        assertEquals(first, prefs.getLastTime());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        prefs.putLong(VboxPrefKeys.lastLaunchTimeKey, yesterday.getTimeInMillis());
        assertFalse(DailyCheck.isSameDayAsLast());
    }

    @Test
    public void actionsOfASessionAreKeptForFeedback() {
        ActionLogger.log(false, "old");
        ActionLogger.log(true, "");
        ActionLogger.log(false, "adad");
        ActionLogger.report(false, "serc");
        assertEquals("adad;serc;", AppPrefs.getInstance().getString(VboxPrefKeys.feedbackUserActionKey));
    }
}
