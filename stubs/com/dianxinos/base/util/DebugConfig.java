package com.dianxinos.base.util;

/** Stand-in for the DX SDK's debug switch (not served here). */
public class DebugConfig {
    public static boolean debug = false;
}
