package com.pelvorix.vbox.server;

import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the clone runtime's service registry: the named binders of this process.
 */
public class ServiceRegistry {
    private static final Map<String, IBinder> services = new HashMap<>();

    public static synchronized void addService(String name, IBinder service) {
        services.put(name, service);
    }

    public static synchronized IBinder getService(String name) {
        return services.get(name);
    }

    public static synchronized void removeService(String name) {
        services.remove(name);
    }
}
