package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Once library's run-once store under its obfuscated name (not served here):
 * keeps the done-tags in SharedPreferences. a = initialise, c = beenDone, d = markDone.
 * {@link Once} reads and writes the same store.
 */
public final class e {

    private static SharedPreferences doneTags;

    private e() {
    }

    public static void a(Context context) {
        doneTags = context.getApplicationContext().getSharedPreferences("once_done_tags", Context.MODE_PRIVATE);
    }

    public static boolean c(String tag) {
        return doneTags.getBoolean(tag, false);
    }

    public static void d(String tag) {
        doneTags.edit().putBoolean(tag, true).apply();
    }
}
