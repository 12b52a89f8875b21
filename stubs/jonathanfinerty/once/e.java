package jonathanfinerty.once;

import android.content.Context;

/**
 * Stand-in for the Once library's initialiser under its obfuscated name (not served here):
 * a opens the done-tag store that {@link Once} reads and writes.
 */
public final class e {

    private e() {
    }

    public static void a(Context context) {
        Once.initialise(context);
    }
}
