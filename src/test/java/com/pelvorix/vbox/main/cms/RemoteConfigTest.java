/*
 * Checks how remote configuration bodies become app settings. The first test stores JSON bodies in
 * shared preferences under CmsIds keys while ESApplication is the running application. It then
 * polls AppPrefs, and then RecentAppStore, until the work done off the test thread has applied
 * them. The second test passes two rules straight to AbTestConfig.parseData and reads the stored
 * mode.
 */
package com.pelvorix.vbox.main.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteException;

import com.dianxinos.library.notify.d_2;
import com.pelvorix.vbox.main.ESApplication;
import com.pelvorix.vbox.main.db.RecentAppStore;
import com.pelvorix.vbox.main.util.AppPrefs;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ESApplication.class)
public class RemoteConfigTest {

    @Test
    public void aStoredConfigBodyIsParsedAndApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app registered its config managers at start; bodies are stored for their data ids.
        app.getSharedPreferences(d_2.PREFS_NAME, 0).edit()
                .putString(CmsIds.configRate, "{\"enable\":true,\"datas\":{\"app_start_num\":0,\"time_interval\":12,\"rate_pop_num\":5}}")
                .putString(CmsIds.configShare, "{\"enable\":true,\"datas\":{\"app_start_num\":3,\"time_interval\":48,\"show_pop_num\":2}}")
                .putString(CmsIds.configRecommendList, "{\"enable\":true,\"datas\":{\"version\":2,\"update_url\":\"\",\"recommend_list\":[\"com.example.chat\"]}}")
                .putString(CmsIds.configApkUpdate, "{\"enable\":true,\"datas\":{\"version\":\"1.3.10\",\"apk_url\":\"\"}}")
                .commit();

        AppPrefs prefs = AppPrefs.getInstance();
        // The loop waits up to 200 × 25 ms for both interval values, taking them as the sign that
        // the rate and share bodies were applied; the other counts are only read after it.
        for (int i = 0; i < 200 && (prefs.getInt("cloudShareTimeInterval", -1) != 48 || prefs.getInt("cloudTimeInterval", -1) != 12); i++) {
            Thread.sleep(25);
        }
        // From the rate body: rate_pop_num 5 goes to cloudrateCount, app_start_num 0 to
        // cloudlaunchAppCount, and time_interval 12 to cloudTimeInterval.
        assertEquals(5, prefs.getInt("cloudrateCount", -1));
        assertEquals(0, prefs.getInt("cloudlaunchAppCount", -1));
        assertEquals(12, prefs.getInt("cloudTimeInterval", -1));
        // From the share body: show_pop_num 2 goes to cloudShareCount, app_start_num 3 to
        // cloudSharelaunchAppCount, and time_interval 48 to cloudShareTimeInterval.
        assertEquals(2, prefs.getInt("cloudShareCount", -1));
        assertEquals(3, prefs.getInt("cloudSharelaunchAppCount", -1));
        assertEquals(48, prefs.getInt("cloudShareTimeInterval", -1));
        // 1.3.10 is newer than the installed 1.1.3.3.
        for (int i = 0; i < 200 && !prefs.getBoolean("has_new_version"); i++) {
            Thread.sleep(25);
        }
        assertTrue(prefs.getBoolean("has_new_version"));
        // The A/B-test id carries the recommend lists (the store is rebuilt while they land).
        Map<String, String> freq = Collections.emptyMap();
        // A read may throw SQLiteException while the store is being rebuilt, so a failed read is
        // simply retried on the next pass.
        for (int i = 0; i < 200 && !freq.containsKey("com.example.chat"); i++) {
            Thread.sleep(25);
            try {
                freq = RecentAppStore.getPackagesByType(app, "freq");
            } catch (SQLiteException rebuilding) {
                // read again
            }
        }
        assertTrue(freq.containsKey("com.example.chat"));
    }

    @Test
    public void anAbTestRuleWithADottedVersionIsSkippedOnceAVersionIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        AbTestConfig config = new AbTestConfig(app);
        // The rule with the plain version "2" is applied, and its rule name "b" is stored as mode
        // "B".
        config.parseData("{\"rule-name\":\"b\",\"version\":\"2\"}", true);
        // This rule's version "2.1" is dotted and a version is already stored, so it is skipped
        // and the mode stays "B" instead of becoming "C".
        config.parseData("{\"rule-name\":\"c\",\"version\":\"2.1\"}", true);
        assertEquals("B", app.getSharedPreferences("APK_TEST_MMODE", 0).getString("KEY_TEST_CURRENT", null));
    }
}
