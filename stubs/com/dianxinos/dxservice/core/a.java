package com.dianxinos.dxservice.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the DX service feedback sender (not served here): keeps each feedback in memory instead of sending it. */
public class a {
    private static final String TAG = "dx.feedback";
    private static final List<Feedback> FEEDBACK = new ArrayList<Feedback>();

    public static class Feedback {
        public final String message;

        Feedback(String message) {
            this.message = message;
        }
    }

    /** Returns false, keeping nothing, when there is no message. */
    public static boolean a(Context context, String appName, String appVersion, String message, Object extra) {
        if (TextUtils.isEmpty(message)) {
            Log.w(TAG, "empty feedback from " + appName + " " + appVersion + " not kept");
            return false;
        }
        synchronized (FEEDBACK) {
            FEEDBACK.add(new Feedback(message));
        }
        Log.i(TAG, "feedback kept: " + appName + " " + appVersion + ": " + message);
        return true;
    }

    public static List<Feedback> getFeedback() {
        synchronized (FEEDBACK) {
            return Collections.unmodifiableList(new ArrayList<Feedback>(FEEDBACK));
        }
    }
}
