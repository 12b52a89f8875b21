/*
 * Records the A/B test rule from a CMS payload carrying "rule-name" and "version" into the private
 * preferences file APK_TEST_MMODE, keeping it only when its version is numerically newer than the
 * stored one. parseData always returns null, so listeners and callbacks receive no result and the
 * outcome lives only in KEY_TEST_CURRENT and KEY_TEST_VERSION.
 */
package com.pelvorix.vbox.main.cms;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.helper.utils.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AbTestConfig extends CmsManagerBase {

    private Context context;

    public AbTestConfig(Context context) {
        super(CmsIds.configAbTestVersion);
        this.context = context;
    }

    @Override
    protected CmsResult parseData(String body, boolean fromFile) {
        try {
            EsLog.d("cms", "CmsAbTestManager data is " + body);
            JSONObject jsonObject = new JSONObject(body);
            String ruleName = jsonObject.getString("rule-name");
            String version = jsonObject.getString("version");
            SharedPreferences sp = context.getSharedPreferences("APK_TEST_MMODE", Context.MODE_PRIVATE);
            String currentVersion = sp.getString("KEY_TEST_VERSION", "");
            // An empty stored version always accepts the first payload; a non-numeric version
            // is skipped like malformed JSON.
            if (TextUtils.isEmpty(currentVersion) || Integer.parseInt(version) > Integer.parseInt(currentVersion)) {
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("KEY_TEST_CURRENT", ruleName.toUpperCase());
                edit.putString("KEY_TEST_VERSION", version);
                PrefsUtil.apply(edit);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

}
