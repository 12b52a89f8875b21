package com.pelvorix.vbox.helper.utils;

import android.content.SharedPreferences;

public class PrefsUtil {

    /**
     * Writes the editor's changes to memory at once and to disk in the background.
     */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
