/*
 * Reads the URL-encoded "referrer" extra, decodes it and looks through its &-separated key=value
 * pairs for a utm_source key. It then reports an install_referrer event through ReportService,
 * holding that referrer or an empty string plus the current time, and logs the decoded string
 * through TraceHelper. A decoding failure returns before anything is reported.
 */
package com.pelvorix.vbox.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.bellevo.ui.statistics.ReportService;

import java.net.URLDecoder;

import org.json.JSONObject;

public class CampaignReceiver extends BroadcastReceiver {
    private static final String TAG = "CampaignReceiver";
    private static final String REFERRER_KEY = "referrer";
    private static final String CAMPAIGN_PREFIX = "campaign_";

    public CampaignReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EsLog.i(TAG, "onReceive intent = " + intent);
        String referrer = intent.getStringExtra(REFERRER_KEY);
        String utmReferrer = "";
        if (referrer != null) {
            try {
                referrer = URLDecoder.decode(referrer);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            String[] referrers = referrer.split("&");
            for (String pair : referrers) {
                String[] kvs = pair.split("=");
                // A pair that splits into anything but exactly two parts, such as "a=b=c" or
                // "flag", is ignored.
                if (kvs != null && kvs.length == 2) {
                    if (kvs[0].equals("utm_source")) {
                        // The whole decoded referrer becomes "r", not just the utm_source value:
                        // "utm_source=x&utm_medium=y" is reported as that full string.
                        utmReferrer = referrer;
                        break;
                    }
                }
            }
            EsLog.i(TAG, "referrer = " + referrer);
        }
        // An event is always reported, with an empty "r" when there is no referrer or no utm_source
        // pair.
        long time = System.currentTimeMillis();
        try {
            JSONObject object = new JSONObject();
            object.put("r", utmReferrer);
            object.put("r_t", time);
            ReportService.reportEvent("install_referrer", object);
            // With no referrer extra, string concatenation makes this "install_referrer-null".
            TraceHelper.logEvent("install_referrer-" + referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
