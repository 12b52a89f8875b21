package com.pelvorix.vbox.parcel;

/**
 * One virtual user: id, name, flags and the advertising id given to the apps it runs.
 */
public class EsVbUserInfo {
    public int id;
    public String name;
    public int flags;
    public String adid;
}
