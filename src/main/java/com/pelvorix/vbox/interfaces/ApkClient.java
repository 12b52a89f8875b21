package com.pelvorix.vbox.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of one clone's client process; the server keeps it to reach that process.
 */
public interface ApkClient extends IInterface {

    /**
     * Same-process stub: the binder is the client itself.
     */
    abstract class ApkClientStub extends Binder implements ApkClient {
        private static final String DESCRIPTOR = "com.pelvorix.vbox.interfaces.ApkClient";

        public ApkClientStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ApkClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ApkClient ? (ApkClient) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
