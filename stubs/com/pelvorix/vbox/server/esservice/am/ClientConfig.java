package com.pelvorix.vbox.server.esservice.am;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvorix.vbox.server.esservice.device.DeviceInfo;

/**
 * Stand-in for the clone runtime's per-process config: what the server tells a clone process
 * when it starts.
 */
public class ClientConfig implements Parcelable {
    public int vpid;
    public int userId;
    public String packageName;
    public String processName;
    public DeviceInfo deviceInfo;

    public ClientConfig(int vpid, int userId, String packageName, String processName) {
        this.vpid = vpid;
        this.userId = userId;
        this.packageName = packageName;
        this.processName = processName;
    }

    ClientConfig(Parcel in) {
        this(in.readInt(), in.readInt(), in.readString(), in.readString());
        deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vpid);
        dest.writeInt(userId);
        dest.writeString(packageName);
        dest.writeString(processName);
        dest.writeParcelable(deviceInfo, flags);
    }

    public static final Creator<ClientConfig> CREATOR = new Creator<ClientConfig>() {
        @Override
        public ClientConfig createFromParcel(Parcel in) {
            return new ClientConfig(in);
        }

        @Override
        public ClientConfig[] newArray(int size) {
            return new ClientConfig[size];
        }
    };
}
