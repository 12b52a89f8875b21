package com.pelvorix.vbox.client.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvorix.vbox.helper.utils.EsLog;

/**
 * Stand-in for the clone runtime's receiver of taps on the keep-alive notification: it logs the
 * tap and changes nothing.
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EsLog.d("NotificationClick", String.valueOf(intent));
    }
}
