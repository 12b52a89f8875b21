package jonathanfinerty.once;

/**
 * Stand-in for the Once library's Once (not served here): the same done-tag store as {@link e},
 * which e.a(context) initialises. c and d are the obfuscated names of beenDone and markDone.
 */
public final class Once {

    private Once() {
    }

    public static boolean beenDone(String tag) {
        return e.c(tag);
    }

    /**
     * Callers only ask scope 0, this app install; a tag stays done for the whole install.
     */
    public static boolean beenDone(int scope, String tag) {
        return e.c(tag);
    }

    public static void markDone(String tag) {
        e.d(tag);
    }

    public static boolean c(String tag) {
        return e.c(tag);
    }

    public static void d(String tag) {
        e.d(tag);
    }
}
