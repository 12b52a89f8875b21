package com.dianxinos.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/** Stand-in for the DX SDK's device token helper (not served here): makes a token once and keeps it in its prefs. */
public class e {
    private static final String TAG = "dx.token";
    private static final String PREFS_NAME = "dx_token";
    private static final String KEY_TOKEN = "token";

    public static synchronized String a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
            Log.i(TAG, "token created: " + token);
        }
        return token;
    }
}
