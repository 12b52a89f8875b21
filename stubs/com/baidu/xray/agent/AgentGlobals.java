package com.baidu.xray.agent;

import android.content.Context;

/**
 * Stand-in for the Xray agent's global state (not served here): the values the agent's classes share;
 * baseUrl is read from the system property "xray.base.url" when XraySDK.start runs.
 */
public class AgentGlobals {
    /** The application the agent was started with (XraySDK.start); the info classes read from it. */
    public static Context context;
    public static float density;
    /** Loopback unless the "xray.base.url" property is set. */
    public static String baseUrl = "http://localhost";
    public static String fileName;
    public static String hacPath;
}
