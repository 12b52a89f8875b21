package com.pelvorix.vbox.client.stub;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelvorix.vbox.helper.utils.EsLog;

/**
 * Stand-in for the clone runtime's keep-alive service: started by the service provider, it
 * only stays started (one process plays every role here).
 */
public class FakeKeepAliveService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EsLog.d("FakeKeepAliveService", "started");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
