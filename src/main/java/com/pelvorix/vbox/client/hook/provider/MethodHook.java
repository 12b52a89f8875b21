package com.pelvorix.vbox.client.hook.provider;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * One hooked method of an interface: call runs beforeCall, which may change the arguments, then
 * invokes the method on the real object; when beforeCall returns false it is skipped (null).
 */
public class MethodHook {

    public static MethodHook create() {
        return new MethodHook();
    }

    protected boolean beforeCall(Object obj, Method method, Object[] args, Context context) {
        return true;
    }

    public Object call(Object obj, Method method, Object[] args, Context context) throws Throwable {
        if (!beforeCall(obj, method, args, context)) {
            return null;
        }
        return method.invoke(obj, args);
    }
}
