/*
 * Runs an intercepted call and lets subclasses supply a result in advance or adjust the real one.
 * handle clears the stored state and then asks shouldReplace. It uses the value from setResult
 * only when both steps happened. Otherwise it invokes through the MethodHook or by reflection,
 * then passes the value through afterInvoke.
 */
package com.pelvorix.vbox.client.hook.provider;

import android.content.Context;

import java.lang.reflect.Method;

public class OverrideMethodHandler {
    private static final String TAG = "OverrideMethodH";
    private Object result;
    private boolean resultSet;

    public OverrideMethodHandler() {
        this.result = null;
        this.resultSet = false;
    }

    /**
     * Synchronized because result and resultSet are shared fields reset on each call.
     */
    public final synchronized Object handle(Object obj, Method method, Object[] args, Context context, MethodHook methodHook) throws Throwable {
        Object invoke;
        this.resultSet = false;
        this.result = null;
        // If shouldReplace returns true without calling setResult, the real invocation still runs.
        if (shouldReplace(obj, method, args, context) && this.resultSet) {
            invoke = this.result;
        } else {
            invoke = methodHook != null ? methodHook.call(obj, method, args, context) : method.invoke(obj, args);
            invoke = afterInvoke(obj, method, args, invoke, context);
        }
        return invoke;
    }

    protected void setResult(Object obj) {
        this.result = obj;
        this.resultSet = true;
    }

    protected boolean shouldReplace(Object obj, Method method, Object[] args, Context context) {
        return false;
    }

    protected Object afterInvoke(Object obj, Method method, Object[] args, Object result, Context context) {
        return result;
    }
}
