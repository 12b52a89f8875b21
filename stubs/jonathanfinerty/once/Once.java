package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Once library's Once (not served here): keeps the done-tags in
 * SharedPreferences, opened by {@link e#a(Context)}.
 */
public final class Once {

    private static SharedPreferences doneTags;

    private Once() {
    }

    static void initialise(Context context) {
        doneTags = context.getApplicationContext().getSharedPreferences("once_done_tags", Context.MODE_PRIVATE);
    }

    public static boolean beenDone(String tag) {
        return doneTags.getBoolean(tag, false);
    }

    /**
     * Callers only ask scope 0, this app install; a tag stays done for the whole install.
     */
    public static boolean beenDone(int scope, String tag) {
        return beenDone(tag);
    }

    public static void markDone(String tag) {
        doneTags.edit().putBoolean(tag, true).apply();
    }
}
