/*
 * A shared listener with no state that runs each time the rate dialog shows. It adds one to
 * rateCount, the counter canShowRate compares with cloudrateCount, so three shows reach the
 * default limit. It also reports the show to the analytics helpers.
 */
package com.pelvorix.vbox.main.rate;

import android.content.DialogInterface;

import com.pelvorix.vbox.main.util.ActionLogger;
import com.pelvorix.vbox.main.util.AppPrefs;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.bellevo.ui.statistics.ReportService;

final class RateShowListener implements DialogInterface.OnShowListener {
    private RateShowListener() {
    }

    public static DialogInterface.OnShowListener getInstance() {
        return INSTANCE;
    }

    /**
     * A single instance serves every dialog because the listener keeps no state.
     */
    private static final RateShowListener INSTANCE = new RateShowListener();

    @Override
    public void onShow(DialogInterface dialog) {
        AppPrefs.getInstance().put("rateCount", AppPrefs.getInstance().getInt("rateCount", 0) + 1);
        ReportService.reportEvent("rate_dialog_show", "show");
        TraceHelper.logEvent("rate_dialog_show");
        ActionLogger.log(false, "rads");
    }
}
