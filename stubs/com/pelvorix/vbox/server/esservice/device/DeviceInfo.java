package com.pelvorix.vbox.server.esservice.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the clone runtime's device record of one virtual user: the device's build data
 * and that user's advertising id.
 */
public class DeviceInfo implements Parcelable {
    public int userId;
    public String brand;
    public String manufacturer;
    public String model;
    public String device;
    public int sdkInt;
    public String adid;

    public DeviceInfo() {
    }

    DeviceInfo(Parcel in) {
        userId = in.readInt();
        brand = in.readString();
        manufacturer = in.readString();
        model = in.readString();
        device = in.readString();
        sdkInt = in.readInt();
        adid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(brand);
        dest.writeString(manufacturer);
        dest.writeString(model);
        dest.writeString(device);
        dest.writeInt(sdkInt);
        dest.writeString(adid);
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
