package com.pelvorix.vbox.client.env;

/**
 * Stand-in for the clone runtime's constants (the runtime is not rebuilt here).
 */
public class EnvConstants {
    /**
     * One process plays every role here, so the server role has no process of its own and no
     * name suffix: every process name ends with the empty string.
     */
    public static String SERVER_PROCESS_SUFFIX = "";
}
