package com.pelvorix.vbox.parcel;

/**
 * One running clone: its package, process and user, and the memory it uses in KB.
 */
public class ESProcessInfo {
    public String packageName;
    public String processName;
    public int userId;
    public long memUsed;
}
