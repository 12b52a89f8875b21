/*
 * Turns the APK update payload into stored preferences. When enable is true it saves the offered
 * version and download URL from datas, then recomputes the has_new_version flag by comparing that
 * version with the installed version name. A parsing failure is logged and leaves earlier values
 * in place, and parseData always returns null.
 */
package com.pelvorix.vbox.main.cms;

import android.text.TextUtils;

import com.pelvorix.vbox.client.DeviceUtils;
import com.pelvorix.vbox.main.ESApplication;
import com.pelvorix.vbox.main.util.AppPrefs;
import com.pelvorix.vbox.main.version.Version;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy singleton shared by DataCallbackManager, registered under configApkUpdate.
 */
public class ApkUpdateConfig extends CmsManagerBase {

    private static ApkUpdateConfig instance;

    /**
     * Double-checked creation under the class lock, so concurrent first calls end up sharing one
     * instance.
     */
    public static ApkUpdateConfig getInstance() {
        if (instance==null){
            synchronized (ApkUpdateConfig.class){
                if (instance==null){
                    instance=new ApkUpdateConfig();
                }
            }
        }
        return instance;
    }

    private ApkUpdateConfig() {
        super(CmsIds.configApkUpdate);
    }

    @Override
    protected CmsResult parseData(String body, boolean fromFile) {
        try {
            applyApkJson(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void applyApkJson(String body) throws JSONException {
        JSONObject rootJson = new JSONObject(body);
        // enable is required here; a missing key throws, and parseData catches it, storing
        // nothing.
        boolean enable = rootJson.getBoolean("enable");
        if (enable) {
            JSONObject datas = rootJson.getJSONObject("datas");
            if (datas != null) {
                String version = datas.getString("version");
                String apkUrl = datas.getString("apk_url");
                // Both values are saved before the comparison, so checkUpdate reads the version
                // just written.
                AppPrefs.getInstance().putString("cms_apk_version", version);
                AppPrefs.getInstance().putString("cms_apk_url", apkUrl);

                checkUpdate();
            }
        }
    }

    private void checkUpdate(){
        String currentVersion=DeviceUtils.getAppVersionName(ESApplication.getInstance());
        String cmsVersion=AppPrefs.getInstance().getString("cms_apk_version");

        if (!TextUtils.isEmpty(cmsVersion)) {
            Version current = new Version(currentVersion);
            Version newVersion = new Version(cmsVersion);
            int result = newVersion.compareTo(current);
            // Only a compareTo result of exactly 1 marks an update; every other result clears the
            // flag, and an empty stored version leaves it untouched.
            if (result==1) {
                AppPrefs.getInstance().putBoolean("has_new_version",true);
            }else {
                AppPrefs.getInstance().putBoolean("has_new_version",false);
            }
        }
    }

}
