/*
 * Carries a chosen app's package, apk path and fast-open flag across a Parcel, so it can travel in
 * an Intent or Bundle. writeToParcel and CREATOR must handle the same fields in the same order.
 */
package com.pelvorix.vbox.main.home.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app chosen to be cloned, as it travels from the picker to the install.
 */
public class ApkDataLite implements Parcelable {

    public String packageName;
    public String path;
    public boolean fastOpen;

    public ApkDataLite(String packageName, String path, boolean fastOpen) {
        this.packageName = packageName;
        this.path = path;
        this.fastOpen = fastOpen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(path);
        // The flag is written as 1 or 0, and createFromParcel reads any non-zero int back as true.
        dest.writeInt(fastOpen ? 1 : 0);
    }

    public static final Creator<ApkDataLite> CREATOR = new Creator<ApkDataLite>() {
        @Override
        public ApkDataLite createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order:
            // package, path, flag.
            return new ApkDataLite(in.readString(), in.readString(), in.readInt() != 0);
        }

        @Override
        public ApkDataLite[] newArray(int size) {
            return new ApkDataLite[size];
        }
    };
}
