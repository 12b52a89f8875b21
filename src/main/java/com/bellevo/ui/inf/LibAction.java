/*
 * Re-exports the engine receiver's broadcast action and extra-key strings so callers can match
 * them without importing the server receiver class.
 */
package com.bellevo.ui.inf;

import com.pelvorix.vbox.server.receiver.AppChangedReceiver;

public class LibAction {
    public interface Receiver {
        String ACTION_APPCHANGED_REMOVE = AppChangedReceiver.ACTION_APPCHANGED_REMOVE;
        String ACTION_APPCHANGED_ADD = AppChangedReceiver.ACTION_APPCHANGED_ADD;
        String ACTION_KEY_PKG =AppChangedReceiver.ACTION_KEY_PKG;
    }
}
