/*
 * Binder interface for a registry keyed by service name: getService, addService and removeService
 * all take that name as the key.
 */
package com.pelvorix.vbox.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Looks up, adds and removes the runtime's named services.
 */
public interface ISpProviderServiceFetcher extends IInterface {

    IBinder getService(String name) throws RemoteException;

    void addService(String name, IBinder service) throws RemoteException;

    void removeService(String name) throws RemoteException;

    /**
     * The constructor attaches the stub under DESCRIPTOR, so queryLocalInterface with that
     * descriptor finds it within the same process; subclasses implement the three calls.
     */
    abstract class Stub extends Binder implements ISpProviderServiceFetcher {
        private static final String DESCRIPTOR = "com.pelvorix.vbox.interfaces.ISpProviderServiceFetcher";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
