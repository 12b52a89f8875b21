package com.pelvorix.vbox.main;

import com.pelvorix.vbox.main.util.GmsToast;
import com.pelvorix.vbox.server.esservice.am.ServerListener;

public class ServerCallback implements ServerListener {
    @Override
    public void onServerEvent() {
        // Each server event shows GmsToast type 1 in the application context.
        GmsToast.getInstance().show(ESApplication.getInstance(), 1);
    }
}
