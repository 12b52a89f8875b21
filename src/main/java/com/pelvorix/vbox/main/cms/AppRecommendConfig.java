/*
 * Feeds RecentAppStore from the recommendation payload: both package lists and the integer version
 * replace what the store held. parseData always returns null, so the store is the only output.
 * Parsing runs on the worker thread through refresh or requestData and on the caller's thread
 * through getNow.
 */
package com.pelvorix.vbox.main.cms;

import android.content.Context;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.main.db.RecentAppStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under configRecommendList; it parses recommendation lists and hands them to
 * RecentAppStore.
 */
public class AppRecommendConfig extends CmsManagerBase {

    private Context context;

    public AppRecommendConfig(Context context) {
        super(CmsIds.configRecommendList);
        this.context = context;
    }

    @Override
    protected CmsResult parseData(String body, boolean fromFile) {
        try {
            applyJson(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void applyJson(String body) throws JSONException {
        JSONObject rootJson = new JSONObject(body);
        // A missing or false enable ignores the payload. Once it is enabled, datas, an integer
        // version and update_url must all be present, or the JSON error stops the whole update.
        boolean enable = rootJson.optBoolean("enable", false);
        if (enable) {
            JSONObject datas = rootJson.getJSONObject("datas");
            if (datas != null) {
                int version = datas.getInt("version");
                String updateUrl = datas.getString("update_url");
                List<String> recommendList = new ArrayList<>();
                // Either list may be absent and then reaches the store empty; e.g. recommend_list
                // ["a","b"] with no other list calls replacePackages with [a, b], [] and the
                // version.
                if (datas.has("recommend_list")) {
                    JSONArray recommendArray = datas.getJSONArray("recommend_list");
                    for (int i = 0; i < recommendArray.length(); i++) {
                        recommendList.add(recommendArray.getString(i));
                    }
                }
                List<String> otherList = new ArrayList<>();
                if (datas.has("other_recommend_list")) {
                    JSONArray otherArray = datas.getJSONArray("other_recommend_list");
                    for (int i = 0; i < otherArray.length(); i++) {
                        otherList.add(otherArray.getString(i));
                    }
                }

                // Logs the current thread and, after replacement, the sizes read back for the
                // types freq and other.
                EsLog.e("cms", "thread name:" + Thread.currentThread().getName());
                RecentAppStore.replacePackages(context, recommendList, otherList, version);
                EsLog.e("cms", " freq pkg map size : " + RecentAppStore.getPackagesByType(context, "freq").size());
                EsLog.e("cms", " other pkg map size : " + RecentAppStore.getPackagesByType(context, "other").size());


            }
        }
    }


}
