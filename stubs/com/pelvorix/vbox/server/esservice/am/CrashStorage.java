package com.pelvorix.vbox.server.esservice.am;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the clone runtime's crash store: one folder of crash logs per clone under the
 * app's files dir.
 */
public class CrashStorage {

    public static void init(Context context) {
        root(context).mkdirs();
    }

    public static File getCrashDir(Context context, String packageName) {
        File dir = new File(root(context), packageName);
        dir.mkdirs();
        return dir;
    }

    private static File root(Context context) {
        return new File(context.getFilesDir(), "clone_crash");
    }
}
