package com.pelvorix.vbox.os;

/**
 * Stand-in for the clone runtime's user handle: this process is the host, which is user 0.
 */
public class LocalUserHandle {
    public static int myUserId() {
        return 0;
    }
}
