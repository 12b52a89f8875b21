package com.pelvorix.vbox.server.esservice.am;

/**
 * Stand-in for the clone runtime's server-event callback. It is what the app hands to startup,
 * so it is a StartupService; the runtime calls onServerEvent on the main thread.
 */
public interface ServerListener extends StartupService {
    void onServerEvent();
}
