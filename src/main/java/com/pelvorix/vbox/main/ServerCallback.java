package com.pelvorix.vbox.main;

import android.widget.Toast;

import com.pelvorix.vbox.main.util.GmsToast;
import com.pelvorix.vbox.server.esservice.am.ServerListener;

public class ServerCallback implements ServerListener {
    @Override
    public void onServerEvent() {
        // Each server event shows the GMS toast, long, in the application context.
        GmsToast.getInstance().show(ESApplication.getInstance(), Toast.LENGTH_LONG);
    }
}
