/*
 * Logs the action of each broadcast it receives at debug level under the tag PackageChangeReceiver
 * and does nothing else.
 */
package com.pelvorix.vbox.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PackageChangeReceiver extends BroadcastReceiver {

    public PackageChangeReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("PackageChangeReceiver", "action=" + intent.getAction());
    }
}
