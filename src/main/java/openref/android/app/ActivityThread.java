/*
 * To read the process name, call getProcessName on the object that currentActivityThread returns.
 */
package openref.android.app;

import openref.RefMethod;
import openref.RefStaticMethod;

/**
 * Reflection handles on the hidden android.app.ActivityThread.
 */
public class ActivityThread {
    public static RefStaticMethod<Object> currentActivityThread =
            new RefStaticMethod<>("android.app.ActivityThread", "currentActivityThread");
    public static RefMethod<String> getProcessName =
            new RefMethod<>("android.app.ActivityThread", "getProcessName");
}
