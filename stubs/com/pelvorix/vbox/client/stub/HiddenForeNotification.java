package com.pelvorix.vbox.client.stub;

/**
 * Stand-in for the clone runtime's foreground-notification names: the channel the app's
 * keep-alive notification uses.
 */
public class HiddenForeNotification {
    public static final String CHANNEL_ID = "vbox_keep_alive";
    public static final String CHANNEL_NAME = "Background";
}
