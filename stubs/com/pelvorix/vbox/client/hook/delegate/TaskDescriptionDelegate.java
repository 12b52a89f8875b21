package com.pelvorix.vbox.client.hook.delegate;

/**
 * Stand-in for the clone runtime's TaskDescriptionDelegate: nothing runs inside the runtime here, so it is never
 * called.
 */
public interface TaskDescriptionDelegate {
}
