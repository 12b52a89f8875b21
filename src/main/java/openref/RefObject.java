/*
 * Resolves a declared field by name on the first get, caches it, and reads it from the given
 * receiver. A null receiver reads a static field.
 */
package openref;

import java.lang.reflect.Field;

/**
 * Handle on an instance field of a framework class, found by reflection on first use.
 */
public class RefObject<T> {
    private final String className;
    private final String name;
    private Field field;

    public RefObject(String className, String name) {
        this.className = className;
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public T get(Object receiver) {
        try {
            if (field == null) {
                Field f = Class.forName(className).getDeclaredField(name);
                f.setAccessible(true);
                field = f;
            }
            return (T) field.get(receiver);
        } catch (ReflectiveOperationException e) {
            // Any lookup or access failure is rethrown unchecked with the class and field name.
            throw new IllegalStateException(className + "." + name, e);
        }
    }
}
