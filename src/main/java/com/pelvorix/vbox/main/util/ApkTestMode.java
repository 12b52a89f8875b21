/*
 * Reads two test-mode labels from a private preference file, each under its own key. On first
 * access an empty or missing value is replaced by a fixed default and written back, so later calls
 * return the stored label until something overwrites it.
 */
package com.pelvorix.vbox.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvorix.vbox.helper.utils.PrefsUtil;
import com.pelvorix.vbox.main.ESApplication;

public class ApkTestMode {

    /**
     * An empty stored value counts as unset: "C" is written through PrefsUtil.apply and returned
     * in the same call.
     */
    public static String getCurrentTestMode() {
        SharedPreferences sp = ESApplication.getInstance().getBaseContext()
                .getSharedPreferences("APK_TEST_MMODE", Context.MODE_PRIVATE);
        String recommend = sp.getString("KEY_TEST_CURRENT", "");
        if (TextUtils.isEmpty(recommend)) {
            recommend = "C";
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("KEY_TEST_CURRENT", recommend);
            PrefsUtil.apply(edit);
        }
        return recommend;
    }

    /**
     * Follows the same lazy-default steps as the current mode, but under a separate key with "A"
     * as the default.
     */
    public static String getRecommendTestMode(){
        SharedPreferences sp = ESApplication.getInstance().getBaseContext()
                .getSharedPreferences("APK_TEST_MMODE", Context.MODE_PRIVATE);
        String recommend = sp.getString("APP_HOME_RECOMMEND_TEST_MMODE", "");
        if (TextUtils.isEmpty(recommend)) {
            recommend = "A";
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("APP_HOME_RECOMMEND_TEST_MMODE", recommend);
            PrefsUtil.apply(edit);
        }
        return recommend;
    }
}
