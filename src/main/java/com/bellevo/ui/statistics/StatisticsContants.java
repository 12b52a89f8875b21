/*
 * Holds only public static final String constants: event-key strings, a few value strings such as
 * "click" and "show", and six short ACTIVITE_CLASS codes that StatisticsManager.reportActive tests
 * with String.contains to pick an IplReporter active level. Every field is a compile-time
 * constant, so its value is copied into each class that uses it when that class is compiled, and
 * changing a value means rebuilding its users. The string value, not the field name, is what any
 * comparison or report sees. Many keys come in pairs whose second value only adds a _new suffix,
 * which yields two separately counted strings.
 */
package com.bellevo.ui.statistics;

/**
 * Has no instance state; callers read its fields statically, as StatisticsManager does with
 * ACTIVITE_CLASS_1 through ACTIVITE_CLASS_6.
 */
public class StatisticsContants {

	/**
	 * 包名
	 */
	public static final String KEY_COMPETITOR_PKG = "competitor_pkg";
	/**
	 * 第三方应用包名
	 */
	public static final String KEY_THIRD_APP = "thirdpkg";
	/**
	 * 第三方应用版本
	 */
	public static final String KEY_THIRD_APP_VERSION = "thirdpkgVersion";
	/**
	 * 第一次安装apk，The Install Referrer station 广播中的数据
	 */
	public static final String KEY_INSTALLED_REFERRER = "install_referrer";
	
	public static final String KEY_USER_INSTALL_APPS = "user_installed_apps";;
	
	/**
	 * 缺省放双开
	 */
	public static final String KEY_DEFAULT_APP = "default_addapp";

	/**
	 * 卸载双开
	 */
	public static final String KEY_UNINSTALL_PARALLEL = "uninstall_parallel";
	/**
	 * 卸载手机应用
	 */
	public static final String KEY_UNINSTALL_PHONE = "uninstall_phone";
	/**
	 * 双开应用数量、
	 */
	public static final String KEY_ADD_NUM = "add_num";
	/**
	 * 白名单应用数量
	 */
	public static final String KEY_ADD_WHITE_LIST = "add_whitelist";

	/**
	 * 添加应用对话框显示
	 */
	public static final String KEY_ADDAPP_DIALOG_SHOW = "addapp_dialog_show";

	/**
	 * add应用
	 */
	public static final String KEY_ADDAPP_DIALOG_ADD = "addapp_dialog_add";

	/**
	 * add应用
	 */
	public static final String KEY_ADDAPP_DIALOG_CLICK = "addapp_dialog_click";

	/**
	 * 纯UI版本启动第三方应用对话框显示
	 */
	public static final String KEY_ADDAPP_DIALOG_SHOW_NEW = "addapp_dialog_show_new";

	/**
	 * Counterpart of KEY_ADDAPP_DIALOG_CLICK whose value differs only by the _new suffix, so the
	 * two clicks stay apart wherever they are recorded.
	 */
	public static final String KEY_ADDAPP_DIALOG_CLICK_NEW = "addapp_dialog_click_new";

	/**
	 * back showup spend time
	 */
	public static final String KEY_ADDAPP_DIALOG_LOADING_TIME = "addapp_dialog_loading_time";
	/**
	 * Paired with KEY_ADDAPP_DIALOG_LOADING_TIME in the same way, by the _new suffix alone.
	 */
	public static final String KEY_ADDAPP_DIALOG_LOADING_TIME_NEW = "addapp_dialog_loading_time_new";


	/**
	 * add back 没有添加app加双开
	 */
	public static final String KEY_ADDAPP_DIALOG_BACK = "addapp_dialog_back";
	/**
	 * Paired with KEY_ADDAPP_DIALOG_BACK in the same way, by the _new suffix alone.
	 */
	public static final String KEY_ADDAPP_DIALOG_BACK_NEW = "addapp_dialog_back_new";
	/** 回到主界面创建虚构应用界面  */
	public static final String KEY_ADDAPP_DIALOG_BACK_TO_HOME = "addapp_dialog_back_home";


	
	public static final String KEY_ADDAPP_DIALOG_NEWUSER = "addapp_dialog_newuser";
	public static final String KEY_ADDAPP_PLUS_CLICK = "addapp_plus_click";
	public static final String KEY_ADDAPP_DIALOG_REFRESH = "addapp_dialog_refresh";
	public static final String KEY_NO_RESPOND_DIALOG_SHOW = "norespond_dialog_show";
	public static final String KEY_NO_RESPOND_DIALOG_WAIT = "norespond_dialog_wait";
	public static final String KEY_NO_RESPOND_DIALOG_CLOSE = "norespond_dialog_close";
	public static final String KEY_ADDAPP_SUCCESS = "addapp_success";
	public static final String KEY_ADDAPP_SUCCESS_NEW = "addapp_success_new";


	/**
	 * 加双开主动退出app
	 */
	public static final String KEY_ADD_APP_LIST_PAUSE = "addapp_dialog_pause";

	/**
	 * 点击item
	 */
	public static final String KEY_ADD_APP_LIST_ITEM_BIND = "addapp_dialog_item_bind";
	/***
	 * 添加应用对话框销毁
	 */
	public static final String KEY_ADD_APP_LIST_DESTROY = "addapp_dialog_destroy";

	public static final String KEY_SERVER_CRASH = "server_crash";

	/**
	 * 64位pkg包
	 */
	public static final String KEY_64_BIT_PKG = "64_bit_pkg";

	public static final String KEY_THIRD_CRASH = "third_app_crash";

	public static final String KEY_THIRD_APP_LAUNCHED = "third_app_success_launched";

	/**
	 * AddApp管理界面首页
	 */
	public static final String KEY_HP_SHOW = "hp_show";
	/**
	 * Second member of a pair with hp_show; the two values must stay distinct, or the two counts
	 * land under one key.
	 */
	public static final String KEY_HP_SHOW_NEW = "hp_show_new";

	/**
	 * AddApp管理界面设置
	 */
	public static final String KEY_HP_SETTINGS_CLICK = "hp_settings_click";

	/**
	 * 创建虚构应用的品牌
	 */
	public static final String KEY_MATCH_BY_COUNTRY = "match_by_country";

	/**
	 * 创建虚构应用的包名
	 */
	public static final String KEY_MATCH_BY_COUNTRY_PKG = "match_by_country_pkg";

	/**
	 * CMS平台获取到的推荐列表中可以匹配上的个数
	 */
	public static final String KEY_CMS_MATCH_NUM = "cms_match_num";

	public static final String KEY_CMS_RECOMMEND_MATCH = "cms_recommend_match";

	public static final String KEY_CMS_RECOMMEND_MATCH_PKG = "cms_recommend_match_pkg";

	/**
	 * 统计点击应用信息
	 */
	public static final String KEY_START_APP = "start_app";
	/**
	 * start_app exists as four strings: plain, _shortcut, _new and _new_shortcut, where the last
	 * one puts the two suffixes in that order.
	 */
	public static final String KEY_START_APP_SHORTCUT = "start_app_shortcut";
	
	public static final String KEY_START_APP_NEW = "start_app_new";
	public static final String KEY_START_APP_NEW_SHORTCUT = "start_app_new_shortcut";

	/**
	 * Boot-screen keys are show, show_end, quit and back, followed by a _new pair for show and its
	 * end; quit and back have no _new form.
	 */
	public static final String KEY_BOOT_SCREEN_SHOW = "boot_screen_show";
	public static final String KEY_BOOT_SCREEN_SHOW_END = "boot_screen_show_end";
	public static final String KEY_BOOT_SCREEN_QUIT = "boot_screen_quit";
	public static final String KEY_BOOT_SCREEN_BACK = "boot_screen_back";
	public static final String KEY_BOOT_SCREEN_SHOW_NEW = "boot_screen_show_new";
	public static final String KEY_BOOT_SCREEN_SHOW_NEW_END = "boot_screen_show_new_end";


	/**
	 * start, end and init_done each have a _new twin, while the three normal-init keys that follow
	 * have none.
	 */
	public static final String KEY_EG_START = "eg_start";
	public static final String KEY_EG_START_NEW = "eg_start_new";

	public static final String KEY_EG_END = "eg_end";
	public static final String KEY_EG_END_NEW = "eg_end_new";

	public static final String KEY_EG_INIT_DONE = "eg_init_done";
	public static final String KEY_EG_INIT_DONE_NEW = "eg_init_done_new";

	public static final String KEY_EG_NORMAL_INIT_DONE = "eg_normal_init_done";
	public static final String KEY_EG_NORMAL_INIT_START = "eg_normal_init_start";

	/**
	 * Third normal-init key beside start and done; its value is eg_normal_init_start with
	 * _time_out appended.
	 */
	public static final String KEY_EG_NORMAL_INIT_START_TIME_OUT = "eg_normal_init_start_time_out";


	/**
	 * 安装startup设置
	 */
	public static final String KEY_SETTINGS_INSTALLSTYLE_CLICK = "settings_installstyle_click";
	/**
	 * 安装startup对话框显示
	 */
	public static final String KEY_INSTALLSTYLE_DIALOG_SHOW = "installstyle_dialog_show";

	/**
	 * Each installstyle dialog key (show, back, click) has a _new twin that differs only by that
	 * suffix, while the two card keys below have none.
	 */
	public static final String KEY_INSTALLSTYLE_DIALOG_SHOW_NEW = "installstyle_dialog_show_new";

	/**
	 * 安装startup，返回
	 */
	public static final String KEY_INSTALLSTYLE_DIALOG_BACK = "installstyle_dialog_back";
	public static final String KEY_INSTALLSTYLE_DIALOG_BACK_NEW = "installstyle_dialog_back_new";

	/**
	 * 安装startup，点击
	 */
	public static final String KEY_INSTALLSYLTE_DIALOG_CLICK = "installstyle_dialog_click";
	public static final String KEY_INSTALLSTYLE_DIALOG_CLICK_NEW = "installstyle_dialog_click_new";

	/**
	 * 安装startup，卡片关闭
	 */
	public static final String KEY_INSTALLSTYLE_CARD_CLOSE= "installstyle_card_close";

	/**
	 * 安装startup，卡片出现
	 */
	public static final String KEY_INSTALLSTYLE_CARD_SHOW = "installstyle_card_show";

	/**
	 * 导入第三方应用后，会显示管理页面 app_id_manage
	 */
	public static final String KEY_TASKMANAGE_SHOW = "taskmanage_show";

	/**
	 * 安装第三方应用过程显示管理页面
	 */
	public static final String KEY_INSTALL_LOADING_PAGE = "install_loading_page";

	/**
	 * Unlike the other twins, this value adds _show as well as _new to install_loading_page.
	 */
	public static final String KEY_INSTALL_LOADING_PAGE_SHOW_NEW = "install_loading_page_show_new";

	/**
	 * 安装页page页显示首页
	 */
	public static final String KEY_INSTALL_LOADING_HP_SHOW = "install_loading_hp_show";

	public static final String KEY_INSTALL_LOADING_HP_SHOW_NEW = "install_loading_hp_show_new";



	/**
	 * 使用加速功能
	 */
	public static final String KEY_BOOST_CLICK = "boost_click";

	public static final String KEY_CPU_ABI = "cpu_abi";

	public static final String KEY_CPU_ABI_X64 = "cpu_abi_x64";


	/**
	 * 查看加速页面与第三应用列表选项
	 */
	public static final String KEY_TASKCLEAN_CLICK = "taskclean_click";

	public static final String KEY_FEEDBACK_FLOAT_SHOW = "feedback_float_show";

	public static final String KEY_FEEDBACK_FLOAT_CLICK = "feedback_float_click";

	public static final String KEY_FEEDBACK_FLOAT_CLOSE = "feedback_float_close";

	/**
	 * 搜索应用
	 */
	public static final String KEY_SEARCH_CLICK = "search_click";

	public static final String KEY_SEARCH_RESULT_CLICK = "search_result_click";

	/**
	 * 开关通知
	 */
	public static final String KEY_NOTIFICATION_CLICK = "noti_click";

	/**
	 * 分享
	 */
	public static final String KEY_SHARE_GUIDE = "share_guide";
	public static final String KEY_SHARE_GUIDE_SHOW = "share_guide_show";


	public static final String KEY_FEEDBACK_DIALOG_SHOW = "feedback_dialog_show";

	public static final String KEY_FEEDBACK_DIALOG_CLICK = "feedback_dialog_click";

	/**
	 * 设置-about
	 */
	public static final String KEY_SETTINGS_ABOUT_CLICK = "settings_about_click";

	/**
	 * 设置-privacy
	 */
	public static final String KEY_SETTINGS_PRIVACY_CLICK = "settings_privacy_click";

	/**
	 * 额外信息。
	 */
	public static final String KEY_TRACK_EVENTS = "track_events";

	/**
	 * 点击复制按钮
	 */
	public static final String KEY_COPY_PHONE = "copy_phone";

	public static final String KEY_CURRENT_TEST_A_B = "current_test_a_b";

	/**
	 * 打开加速页面 在加速页统计的值
	 */
	public static final String KEY_BOOST_RESULT_DIALOG_SHOW = "boost_result_dialog_show";

	/**
	 * 设置-反馈
	 */
	public static final String KEY_SETTINGS_FEEDBACK_CLICK = "settings_feedback_click";
	/**
	 * 设置-评分
	 */
	public static final String KEY_SETTINGS_RATE_CLICK = "settings_rate_click";

	/**
	 * 评分对话框
	 */
	public static final String KEY_RATE_DIALOG_SHOW = "rate_dialog_show";

	public static final String KEY_RATE_DIALOG_CLICK = "rate_dialog_click";
	/**
	 * 谷歌搜索按钮
	 */
	public static final String KEY_GOOGLESEARCH_CLICK = "googlesearch_click";

	/**
	 * Unlike its neighbours, this value contains no underscores, so a match has to use onetapclean
	 * exactly.
	 */
	public static final String KEY_ONE_TAP_CLEAN = "onetapclean";


	public static final String KEY_NEWUSER_GUIDE_SHOW = "newuser_guide_show";

	/**
	 * 活跃用户（后台）
	 */
	public static final String KEY_BACK_ALIVE_REAL_TIME = "back_alive_real_time";

	/**
	 * 活跃用户（前台）
	 */
	public static final String KEY_FRONT_ALIVE_REAL_TIME = "front_alive_real_time";

	/**
	 * These strings read as event values rather than keys: a value passed through
	 * StatisticsManager.reportEvent(key, value) ends up under the JSON field eventValue, and the
	 * one-argument reportEvent sends "1" rather than any of these.
	 */
	public static final String VALUE_CLICK = "click";
	public static final String VALUE_SHOW = "show";
	public static final String VALUE_DELETE="delete";
	public static final String VALUE_UNINSTALL="unistall";
	public static final String VALUE_COPY="copy";


	/**
	 * gmsVersion and thirdpkgVersion are the only camelCase values here; every other value is
	 * lowercase with underscores.
	 */
	public static final String KEY_GMS_VERSION = "gmsVersion";

	public static final String KEY_APP_START_TIME = "app_start_time";

	public static final String KEY_APP_CHECK_STATE = "app_check_state";

	public static final String KEY_APP_SUCCESS = "start_app_success";

	public static final String KEY_INIT_PROVIDER_MAX_TRY = "init_provider_max_try";

	public static final String KEY_SHORTCUT_ADD = "shortcut_add";

	public static final String KEY_SHORTCUT_DELETE = "shortcut_delete";

	/**
	 * Its value has the same spelling as VALUE_UNINSTALL, unistall, so the two compare equal as
	 * strings.
	 */
	public static final String KEY_SHORTCUT_UNINSTALL = "shortcut_unistall";


	/**
	 * These three values are shorter than their field names: each drops _call, the latter two also
	 * drop _setting, and the blocked one drops _as_user as well.
	 */
	public static final String KEY_SET_PACKAGE_STOPPED_STATE_CALL = "set_package_stopped_state";

	public static final String KEY_SET_APPLICATION_BLOCKED_SETTING_AS_USER_CALL = "set_application_blocked";

	public static final String KEY_SET_APPLICATION_ENABLED_SETTING_CALL = "set_application_enabled";

	public static final String KEY_DEVICE_MEMORY = "device_memory";

	/**
	 * reportActive tests ACTIVITE_CLASS_1.contains(actClass) before the others. So actClass "act1"
	 * gives LEVEL_1, and so does any substring of "act1", such as "act", "1" or the empty string,
	 * because the checks run in order from 1 to 6 and stop at the first hit.
	 */
	public static final String ACTIVITE_CLASS_1 = "act1";
	/**
	 * "act2" reaches LEVEL_2 only after "act1" fails to contain it; "2" on its own also lands
	 * here.
	 */
	public static final String ACTIVITE_CLASS_2 = "act2";
	/**
	 * "act3" or "3" selects LEVEL_3, once the first two checks have failed.
	 */
	public static final String ACTIVITE_CLASS_3 = "act3";
	/**
	 * "act4" or "4" selects LEVEL_4.
	 */
	public static final String ACTIVITE_CLASS_4 = "act4";
	/**
	 * "act5" or "5" selects LEVEL_5.
	 */
	public static final String ACTIVITE_CLASS_5 = "act5";
	/**
	 * Last check: "act6" or "6" selects LEVEL_6, and an actClass that none of the six contains,
	 * such as "act7", leaves the active level unchanged.
	 */
	public static final String ACTIVITE_CLASS_6 = "act6";

}
