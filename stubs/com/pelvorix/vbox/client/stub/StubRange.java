package com.pelvorix.vbox.client.stub;

/**
 * Stand-in for the clone runtime's stub ranges and switches: clones run no stub processes here,
 * so the uid range is empty and the switches are only kept.
 */
public class StubRange {
    public static boolean enableIoRedirect;
    public static boolean enableInnerShortcut;
    public static int rangeStart;
    public static int rangeEnd;
}
