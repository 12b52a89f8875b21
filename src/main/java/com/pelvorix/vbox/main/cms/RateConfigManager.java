/*
 * Copies the rating prompt settings from a CMS payload into AppPrefs; parseData always returns
 * null.
 */
package com.pelvorix.vbox.main.cms;

import android.content.Context;

import com.pelvorix.vbox.main.util.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评分配置管理器
 */

public class RateConfigManager extends CmsManagerBase {

    Context context;

    public RateConfigManager(Context context) {
        super(CmsIds.configRate);
        this.context = context;
    }


    @Override
    protected CmsResult parseData(String cmsData, boolean fromFile) {
        try {
            applyRateJson(cmsData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 应用评分配置
     *
     * @param cmsData cms数据体
     * @throws JSONException json异常
     */
    private void applyRateJson(String cmsData) throws JSONException {
        JSONObject rootJson = new JSONObject(cmsData);
        // A missing or false enable ignores the payload. All three ints are read before any write,
        // so a missing field throws first and nothing is stored. For example, app_start_num 5,
        // time_interval 3 and rate_pop_num 1 store cloudlaunchAppCount 5, cloudTimeInterval 3 and
        // cloudrateCount 1.
        boolean enable = rootJson.optBoolean("enable", false);
        if (enable) {
            JSONObject datas = rootJson.getJSONObject("datas");
            if (datas != null) {
                int appStartNum = datas.getInt("app_start_num");
                int timeInterval = datas.getInt("time_interval");
                int popNum = datas.getInt("rate_pop_num");

                AppPrefs.getInstance().putInt("cloudrateCount", popNum);
                AppPrefs.getInstance().putInt("cloudlaunchAppCount", appStartNum);
                AppPrefs.getInstance().putInt("cloudTimeInterval", timeInterval);

            }

        }
    }
}
