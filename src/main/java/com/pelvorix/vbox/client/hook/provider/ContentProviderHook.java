/*
 * Registers default MethodHook.create() entries under the content provider method names, with no
 * argument changes. The hook always reports itself enabled. It lists the same names as the
 * authority-rewriting variant except refresh, and adds call only on API 18 and later.
 */
package com.pelvorix.vbox.client.hook.provider;

import android.content.Context;
import android.os.Build;
import android.os.IInterface;

class ContentProviderHook extends com.pelvorix.vbox.client.hook.base.InterfaceHook {
    public static final String serviceName = "ContentProvider";

    public ContentProviderHook(Context context, IInterface iInterface) {
        super(context, iInterface, serviceName);
    }

    @Override
    protected void registerMethodHooks() {
        this.methodHooks.put("query", MethodHook.create());
        this.methodHooks.put("insert", MethodHook.create());
        this.methodHooks.put("bulkInsert", MethodHook.create());
        this.methodHooks.put("delete", MethodHook.create());
        this.methodHooks.put("update", MethodHook.create());
        this.methodHooks.put("openFile", MethodHook.create());
        this.methodHooks.put("openAssetFile", MethodHook.create());
        this.methodHooks.put("applyBatch", MethodHook.create());
        // Below API 18, no entry is put under call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.methodHooks.put("call", MethodHook.create());
        }

        this.methodHooks.put("canonicalize", MethodHook.create());
        this.methodHooks.put("uncanonicalize", MethodHook.create());
        this.methodHooks.put("openTypedAssetFile", MethodHook.create());

    }

    @Override
    protected boolean isHookEnabled() {
        return true;
    }
}
