package com.pelvorix.vbox.main.util;

import android.content.Intent;

public class FlagUtils {

    public static void removeFlag(Intent intent, int flag) {
        intent.setFlags(intent.getFlags() & ~flag);
    }

    public static int clearBits(int state, int clearBits) {
        return state & ~clearBits;
    }

    public static boolean hasFlag(Intent intent, int flag) {
        return (intent.getFlags() & flag) != 0;
    }

    public static boolean hasBit(int state, int bit) {
        return (state & bit) != 0;
    }
}
