/*
 * On each broadcast, calls ReportService.reportAlive, logs the receipt and then reports an empty
 * keep_alive event; an exception from reportEvent is printed and swallowed, so the receiver still
 * returns normally.
 */
package com.pelvorix.vbox.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.bellevo.ui.statistics.ReportService;

import org.json.JSONObject;

public class ReportAliveReceiver extends BroadcastReceiver {

    public ReportAliveReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	ReportService.reportAlive();
    	EsLog.d("ReportAliveReceiver", " alive.....");
    	try {
			ReportService.reportEvent("keep_alive", new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
