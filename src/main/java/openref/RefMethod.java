/*
 * Holds a class name, a method name and parameter types, and resolves the Method on the first
 * call, caching it for later calls.
 */
package openref;

import java.lang.reflect.Method;

/**
 * Handle on an instance method of a framework class, found by reflection on first use.
 */
public class RefMethod<T> {
    private final String className;
    private final String name;
    private final Class<?>[] params;
    private Method method;

    public RefMethod(String className, String name, Class<?>... params) {
        this.className = className;
        this.name = name;
        this.params = params;
    }

    Method method() throws ReflectiveOperationException {
        if (method == null) {
            // getDeclaredMethod finds only methods declared on that class itself, not inherited
            // ones. setAccessible lets private and hidden ones be invoked.
            Method m = Class.forName(className).getDeclaredMethod(name, params);
            m.setAccessible(true);
            method = m;
        }
        return method;
    }

    @SuppressWarnings("unchecked")
    public T call(Object receiver, Object... args) {
        try {
            return (T) method().invoke(receiver, args);
        } catch (ReflectiveOperationException e) {
            // Lookup and invoke failures are rethrown unchecked, naming the class and method.
            throw new IllegalStateException(className + "." + name, e);
        }
    }
}
