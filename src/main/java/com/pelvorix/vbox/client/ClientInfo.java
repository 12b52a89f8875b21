/*
 * Carries a client id and an optional ApkClient binder interface across a Parcel. writeToParcel
 * writes the id, then a 1/0 presence flag, then the strong binder only when a client is set. The
 * Parcel constructor reads in that same order and rebuilds the interface through
 * ApkClient.ApkClientStub.asInterface.
 */
package com.pelvorix.vbox.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvorix.vbox.interfaces.ApkClient;

public class ClientInfo implements Parcelable {

    public int clientId;
    public ApkClient client;

    public ClientInfo(int clientId, ApkClient client) {
        this.clientId = clientId;
        this.client = client;
    }

    protected ClientInfo(Parcel in) {
        clientId = in.readInt();
        // The presence flag must be read before any binder; a 0 means no binder was written, so
        // reading one would misalign the rest of the Parcel.
        if (in.readInt() != 0) {
            client = ApkClient.ApkClientStub.asInterface(in.readStrongBinder());
        } else {
            client = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(clientId);
        if (client != null) {
            dest.writeInt(1);
            dest.writeStrongBinder(client.asBinder());
        } else {
            dest.writeInt(0);
        }
    }

    public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
        public ClientInfo readClientInfo(Parcel in) {
            return new ClientInfo(in);
        }

        @Override
        public ClientInfo createFromParcel(Parcel in) {
            return readClientInfo(in);
        }

        public ClientInfo[] newClientInfoArray(int size) {
            return new ClientInfo[size];
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return newClientInfoArray(size);
        }
    };
}
