/*
 * Returns the engine's notion of the current virtual user id.
 */
package com.bellevo.ui.inf;

import com.pelvorix.vbox.os.LocalUserHandle;

public class LibUserHandle {
    public static int myUserId() {
        return LocalUserHandle.myUserId();
    }
}
