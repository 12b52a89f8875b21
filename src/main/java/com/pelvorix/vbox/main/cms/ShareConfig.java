/*
 * Copies the share prompt settings from a CMS payload into AppPrefs, under cloud keys separate
 * from the rating ones; parseData always returns null.
 */
package com.pelvorix.vbox.main.cms;

import android.content.Context;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.main.util.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareConfig  extends CmsManagerBase {

    private Context context;

    public ShareConfig(Context context) {
        super(CmsIds.configShare);
        this.context = context;
    }

    @Override
    protected CmsResult parseData(String body, boolean fromFile) {
        try {

            JSONObject rootJson = new JSONObject(body);
            // optBoolean treats a missing enable as false. The three ints are all read before
            // writing, so one missing field stores none. For example, show_pop_num 2,
            // app_start_num 4 and time_interval 6 store cloudShareCount 2,
            // cloudSharelaunchAppCount 4 and cloudShareTimeInterval 6.
            boolean enable = rootJson.optBoolean("enable");
            if (enable) {
                JSONObject datas = rootJson.getJSONObject("datas");
                if (datas != null) {
                    EsLog.d("share",datas.toString());
                    int appStartNum = datas.getInt("app_start_num");
                    int timeInterval = datas.getInt("time_interval");
                    int popNum = datas.getInt("show_pop_num");

                    AppPrefs.getInstance().putInt("cloudShareCount", popNum);
                    AppPrefs.getInstance().putInt("cloudSharelaunchAppCount", appStartNum);
                    AppPrefs.getInstance().putInt("cloudShareTimeInterval", timeInterval);

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
