package com.pelvorix.vbox.client.hook.base;

import android.content.Context;
import android.os.IInterface;

import com.pelvorix.vbox.client.hook.provider.MethodHook;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a binder interface in a proxy: a method registered by name goes through its MethodHook,
 * every other method (and every method while the hook is disabled) straight to the base. The
 * service name only labels the hook for its caller.
 */
public abstract class InterfaceHook {
    protected Map<String, MethodHook> methodHooks = new HashMap<>();
    private final Context context;
    private final IInterface base;
    private IInterface proxy;

    public InterfaceHook(Context context, IInterface base, String serviceName) {
        this.context = context;
        this.base = base;
    }

    protected abstract void registerMethodHooks();

    protected abstract boolean isHookEnabled();

    /**
     * The proxy that callers use in place of the base; made, and the hooks registered, on the
     * first call.
     */
    public synchronized IInterface getProxyInterface() {
        if (proxy == null) {
            registerMethodHooks();
            Set<Class<?>> interfaces = new LinkedHashSet<>();
            for (Class<?> c = base.getClass(); c != null; c = c.getSuperclass()) {
                Collections.addAll(interfaces, c.getInterfaces());
            }
            proxy = (IInterface) Proxy.newProxyInstance(base.getClass().getClassLoader(),
                    interfaces.toArray(new Class<?>[0]), new InvocationHandler() {
                        @Override
                        public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                            MethodHook hook = methodHooks.get(method.getName());
                            try {
                                if (hook != null && isHookEnabled()) {
                                    return hook.call(base, method, args, context);
                                }
                                return method.invoke(base, args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        }
                    });
        }
        return proxy;
    }
}
