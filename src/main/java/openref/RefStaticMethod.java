package openref;

/**
 * Handle on a static method of a framework class, found by reflection on first use.
 */
public class RefStaticMethod<T> extends RefMethod<T> {

    public RefStaticMethod(String className, String name, Class<?>... params) {
        super(className, name, params);
    }

    public T call(Object... args) {
        return call(null, args);
    }
}
