/*
 * Shared constants for the app's guide and onboarding screens. They include string keys and tags,
 * a throttle interval, package names, a store details URL prefix, a contact address, a dialog
 * source value, and an overlay window type. The window type is chosen once from the running
 * Android version: SYSTEM_ALERT below M, TOAST on M, PHONE after M and below O, and
 * APPLICATION_OVERLAY from O onward.
 */
package com.pelvorix.vbox.main;

import android.os.Build;
import android.view.WindowManager;

public class GuideConstants {

    // 底部反馈引导显示
    public static final String SHOW_BOTTOM_FEEDBACK_GUIDE_KEY = "show_bottom_feedback_guide";

    // 是否显示过Add+引导
    public static final String ADDPLUS_GUIDE_SHOWED_KEY = "addplus_guide_showed";

    // 是否第一次在首页按回退
    public static final String FIRST_TIME_BACK_BACK_KEY = "first_time_back_back";

    public static final String HAVE_LAUNCHED_APP_KEY = "have_launched_app";

    public static final String DEFAULT_APP_LAUNCH_GUIDE_SHOULD_SHOW_KEY = "com.vbox.default.app.launch.guide.should.show";

    // 节流  只能在某个时间段显示。
    public static final long GUIDE_INTERVAL_MILLIS = 48 * 3600 * 1000L;

    /**
     * 48 × 3600 × 1000 = 172,800,000 ms, which is 48 hours, the same span as
     * GUIDE_INTERVAL_MILLIS.
     */
    public static final long RECOMMEND_INTERVAL_MILLIS = 48 * 3600 * 1000L;

    /**
     * The package name of the Google Play store app.
     */
    public static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    /**
     * Follows BuildConfig.APPLICATION_ID, so it always matches the application id of the build.
     */
    public static final String APPCLONE_PACKAGE = BuildConfig.APPLICATION_ID;

    public static final String REPORT_64_PACKAGE_NAME_KEY = "report_64_package_name";

    public static final String RECOMMEND_HOME_PKG_KEY = "recommend_home_pkg";

    public static final String BACK_FROM_KEY = "back_from";

    public static final String LAUNCH_APP_POP_HAS_SHOWED_KEY = "launch_app_pop_has_showed";

    public static final String FIRST_LAUNCH_NEW_VERSION_TAG = "First launch new Version";

    public static final String FIRST_SHOW_INSTALL_APP_LIST_TAG = "FirstShowInstallAppList";

    public static final String SHOULD_SHOW_ADD_APP_GUIDE_TAG = "Should show add app guide";

    public static final int INSTALL_APP_COUNT = 5;

    /**
     * The value is used as-is when referring to this extra, so it must stay the same wherever the
     * extra is written and read.
     */
    public static final String EXTRA_APP_INFO_LIST = "va.extra.APP_INFO_LIST";

    // install mode show
    public static final String SHOW_INSTALL_MODE_KEY = "showInstallMode";

    // show app list guide
    public static final String SHOW_APP_LIST_KEY = "showAppList";

    // show recommend guide
    public static final String FIRST_SHOW_RECOMMEND_APP_TAG = "TAG_FIRST_SHOW_RECOMMEND_APP";

    // show install app guide
    public static final String NEWUSER_INSTALL_APP_KEY = "newuser_install_app";

    //新用户引导
    // 安装模式新用户引导Tag
    public static final String INSTALL_MODE_KEY = "installMode";

    // 欢迎页引导tag
    public static final String SHOW_SPLASH_GUIDE_KEY = "showSplashGuide";

    // 使用新用户安装App TIPS引导Tag
    public static final String SHOW_TIPS_GUIDE_KEY = "showTipsGuide";

    // Google Play 商店App详情页面Url
    public static final String PLAY_STORE_DETAILS_URL = "https://play.google.com/store/apps/details?id=";

    public static final String CONTACT_EMAIL = "contact@mail.example";

    /**
     * Keys in this class are plain strings, so changing a value creates a new key and leaves any
     * entry stored under the old value behind.
     */
    public static final String COLLECT_FLURRY_KEY = "collect_flurry"; // 是否采集flurry

    // 新用户自动跳转添加App引导
    public static final String ADDAPP_DIALOG_FROM_NEWUSER_KEY = "addapp_dialog_from_newuser";

    public static final String ADDAPP_DIALOG_FROM_ADD_KEY = "addapp_dialog_from_add";

    public static final int DIALOG_SOURCE_ADD_VALUE = 2;

    public static final String SHOW_NEWUSER_WELCOME_GUIDE_KEY = "show_newuser_welcome_guide";

    public static final String SHOW_ADD_PLUS_NEWUSER_GUIDE_KEY = "show_add_plus_newuser_guide";

    public static final String SHOW_LAUNCH_APP_NEWUSER_GUIDE_KEY = "show_launch_app_newuser_guide";

    public static final String GUIDE_ADDAPPS_BTN_KEY = "guide_addapps_btn";

    public static final String FIRST_TIME_BACK_ADDAPPS_KEY = "fisrt_time_back_addapps";

    public static final String GUIDE_INSTALLSTYLE_BTN_KEY = "guide_installstyle_btn";

    /**
     * This key and the next one use the same dotted "com.vbox." form as
     * DEFAULT_APP_LAUNCH_GUIDE_SHOULD_SHOW_KEY.
     */
    public static final String SHOULD_SHOW_ADDPLUS_GUIDE_KEY = "com.vbox.addplus.guide.should.show";

    public static final String SHOULD_SHOW_FEEDBACK_GUIDE_KEY = "com.vbox.feedback.guide.should.show";

    // 按系统版本选择的悬浮窗窗口类型
    public static final int OVERLAY_WINDOW_TYPE = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ?
                    (Build.VERSION.SDK_INT > Build.VERSION_CODES.M ?
                            WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_TOAST)
                    : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
}
