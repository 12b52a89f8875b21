package com.pelvorix.vbox.parcel;

/**
 * Outcome of one install: the package and apk it resolved to, whether it was already cloned, or
 * why it failed.
 */
public class EsInstallResult {
    public boolean isSuccess;
    public boolean isUpdate;
    public String packageName;
    public String apkPath;
    public String error;

    public static EsInstallResult ok(String packageName, boolean isUpdate) {
        EsInstallResult r = new EsInstallResult();
        r.isSuccess = true;
        r.packageName = packageName;
        r.isUpdate = isUpdate;
        return r;
    }

    public static EsInstallResult fail(String error) {
        EsInstallResult r = new EsInstallResult();
        r.error = error;
        return r;
    }
}
