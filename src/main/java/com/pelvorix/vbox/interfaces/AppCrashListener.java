/*
 * Binder interface with one crash callback, whose stub registers itself under its descriptor in
 * its constructor.
 */
package com.pelvorix.vbox.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told when a clone crashes.
 */
public interface AppCrashListener extends IInterface {

    void onAppCrash(String packageName, String processName) throws RemoteException;

    /**
     * Subclasses supply onAppCrash; asBinder hands back the stub itself, so the same object serves
     * as both the binder and the interface.
     */
    abstract class AppCrashListenerStub extends Binder implements AppCrashListener {
        private static final String DESCRIPTOR = "com.pelvorix.vbox.interfaces.AppCrashListener";

        public AppCrashListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
