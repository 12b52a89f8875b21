/*
 * Records the home recommendation test rule from a CMS payload in the APK_TEST_MMODE preferences
 * file, the same file AbTestConfig uses but under its own APP_HOME_RECOMMEND_TEST keys. The
 * uppercased rule name and the version are written together only when the payload's version is
 * newer, and parseData always returns null.
 */
package com.pelvorix.vbox.main.cms;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.helper.utils.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendInstallConfig extends CmsManagerBase {

    private Context context;

    public RecommendInstallConfig(Context context) {
        super(CmsIds.configRecommendInstall);
        this.context = context;
    }

    @Override
    protected CmsResult parseData(String body, boolean fromFile) {
        try {
            EsLog.d("cms", "CmsRecomendInstallManager data is " + body);
            JSONObject jsonObject = new JSONObject(body);
            String ruleName = jsonObject.getString("rule-name");
            String version = jsonObject.getString("version");
            SharedPreferences sp = context.getSharedPreferences("APK_TEST_MMODE", Context.MODE_PRIVATE);
            String currentVersion = sp.getString("APP_HOME_RECOMMEND_TEST_CURRENT", "");
            // An empty stored version accepts any payload; a non-numeric version is skipped
            // like malformed JSON.
            if (TextUtils.isEmpty(currentVersion) || Integer.parseInt(version) > Integer.parseInt(currentVersion)) {
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("APP_HOME_RECOMMEND_TEST_MMODE", ruleName.toUpperCase());
                edit.putString("APP_HOME_RECOMMEND_TEST_CURRENT", version);
                PrefsUtil.apply(edit);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }


}
