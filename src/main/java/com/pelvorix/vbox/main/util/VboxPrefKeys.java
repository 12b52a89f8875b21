/*
 * Collects the string keys under which the app's settings, counters and timestamps are looked up,
 * plus one storage path built from the external storage directory. The class holds only static
 * members, so callers read them directly with no instance and no call order. Each key's string
 * value, not its field name, is what gets stored, so changing a value leaves data saved under the
 * old string unreachable.
 */
package com.pelvorix.vbox.main.util;

import android.os.Environment;

public class VboxPrefKeys implements EmptyMarker {

    /**
     * Every key here is a compile-time constant, so Java copies the string into each class that
     * reads it; after changing a value, those classes must be recompiled as well.
     */
    public static final String lastLaunchTimeKey = "last_launch_time";
    public static final String lastNotifyLaterKey = "last_notify_later";

    public static final String hasNewVersionKey = "has_new_version";
    public static final String cmsApkVersionKey = "cms_apk_version";
    public static final String cmsApkUrlKey = "cms_apk_url";
    public static final String abTestCurrentKey = "a_b_test_current";

    public static final String appAddIconShowKey = "app_add_icon_show";
    public static final String tokenKey = "token";


    public static final String clickRocketKey = "key_click_rocket";

    public static final String lastUploadCrashTimeKey = "lastUploadCrashTime";
    public static final String pendingCrashPkgsKey = "pendingCrashPkgs";

    /**
     * These values and the others in this class must stay letter for letter as written, case
     * included, because lookups match the whole string.
     */
    public static final String apkTestModeKey = "APK_TEST_MMODE";
    public static final String testCurrentKey = "KEY_TEST_CURRENT";
    public static final String testVersionKey = "KEY_TEST_VERSION";


    public static final String homeAppIndexKey = "HOME_APP_INDEX";
    public static final String homeRecommendPkgKey = "home_recommend_pkg";
    public static final String removedHomeAppRecommendKey = "removed_home_app_recommend";

    public static final String appHomeRecommendTestCurrentKey = "APP_HOME_RECOMMEND_TEST_CURRENT";
    public static final String appHomeRecommendTestModeKey = "APP_HOME_RECOMMEND_TEST_MMODE";


    public static final String longClickGuideShowTimesKey = "longclick_guide_show_times";
    public static final String feedbackUserActionKey = "feedback_user_action";

    public static final String launchAppPackageNameKey = "launch_app_packagename";
    public static final String appLaunchTriggeredKey = "app_launch_triggerd";
    public static final String addAppDialogShowStartKey = "addapp_dialog_show_start";

    /**
     * The cloud-prefixed keys and their unprefixed counterparts below are distinct strings, so
     * each names its own stored entry.
     */
    public static final String cloudRateCountKey = "cloudrateCount";

    public static final String cloudLaunchAppCountKey = "cloudlaunchAppCount";
    public static final String cloudTimeIntervalKey = "cloudTimeInterval";
    public static final String cloudShareCountKey = "cloudShareCount";
    public static final String localHasAlreadyShowPopKey = "localHasAlreadyShowPop";
    public static final String cloudShareLaunchAppCountKey = "cloudSharelaunchAppCount";
    public static final String cloudShareTimeIntervalKey = "cloudShareTimeInterval";

    public static final String cloudTimeIntervalStartTimeKey = "cloudTimeInterval_startTime";

    public static final String rateCountKey = "rateCount";
    public static final String appLaunchCountKey = "app_lanuch_count";
    public static final String shareCountKey = "shareCount";
    public static final String shareShowPopLocalTimeKey = "shareShowPopLocalTime";

    public static final String launchDualAppCountKey = "launchDualAppCount";
    public static final String alreadyShowInIntervalKey = "alreadyShowInInterval";

    public static final String launchHomeCountKey = "launchhomeCount";
    public static final String homeFirstLaunchTimeKey = "homeFirstlaunchTime";

    public static final String aliveReportDateKey = "alive_report_date";

    /**
     * Unlike the keys, this field is not final and is computed once when the class initializes. If
     * external storage is /storage/emulated/0, the value is /storage/emulated/0/.esvbox_launch.
     * Any later assignment changes it for every reader. The leading dot follows the Unix
     * convention for hidden entries.
     */
    public static String launchDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.esvbox_launch";
    public static final String hasShowProgressGuideKey = "has_show_progress_guide";
    public static final String versionCodeKey = "version_code";
    public static final String backAliveReportKey = "back_alive_report";
}
