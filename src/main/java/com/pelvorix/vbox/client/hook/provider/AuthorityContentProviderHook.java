/*
 * Wraps a content provider interface so that calls to its data methods have their first argument
 * swapped for the authority given at construction. registerMethodHooks puts one ArgReplaceHook
 * under each method name. Each hook rewrites the argument array in place, then defers to the base
 * beforeCall.
 */
package com.pelvorix.vbox.client.hook.provider;

import android.content.Context;
import android.os.Build;
import android.os.IInterface;

import com.pelvorix.vbox.helper.utils.SystemVersion;

import java.lang.reflect.Method;

class AuthorityContentProviderHook extends com.pelvorix.vbox.client.hook.base.InterfaceHook {
    public static final String serviceName = "ContentProvider";
    private String authority;

    public AuthorityContentProviderHook(Context context, IInterface iInterface, String authority) {
        super(context, iInterface, serviceName);
        this.authority = authority;
    }

    @Override
    protected void registerMethodHooks() {
        this.methodHooks.put("query", new ArgReplaceHook());
        this.methodHooks.put("insert", new ArgReplaceHook());
        this.methodHooks.put("bulkInsert", new ArgReplaceHook());
        this.methodHooks.put("delete", new ArgReplaceHook());
        this.methodHooks.put("update", new ArgReplaceHook());
        this.methodHooks.put("openFile", new ArgReplaceHook());
        this.methodHooks.put("openAssetFile", new ArgReplaceHook());
        this.methodHooks.put("applyBatch", new ArgReplaceHook());
        // An entry for call is put only from API 18 (JELLY_BEAN_MR2) up, and refresh below only on
        // Oreo or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.methodHooks.put("call", new ArgReplaceHook());
        }
        this.methodHooks.put("canonicalize", new ArgReplaceHook());
        this.methodHooks.put("uncanonicalize", new ArgReplaceHook());
        this.methodHooks.put("openTypedAssetFile", new ArgReplaceHook());
        if (SystemVersion.isOreoOrLater()) {
            this.methodHooks.put("refresh", new ArgReplaceHook());
        }
    }

    @Override
    protected boolean isHookEnabled() {
        // Always true, so no runtime check here turns these hooks off.
        return true;
    }

    /**
     * Inner rather than static, so it can read the enclosing instance's authority; a separate
     * instance is made per method name.
     */
    private class ArgReplaceHook extends MethodHook {
        private ArgReplaceHook() {
        }

        @Override
        protected boolean beforeCall(Object obj, Method method, Object[] args, Context context) {
            // Overwrite a null or String first argument with the stored authority
            if (args != null && args.length > 0 && (args[0] == null || (args[0] instanceof String))) {
                // Changed in place, so later steps see the stored authority; a non-null,
                // non-String first argument is left as it is.
                args[0] = AuthorityContentProviderHook.this.authority;
            }
            return super.beforeCall(obj, method, args, context);
        }
    }
}
