/*
 * Sets the engine's static StubRange switches for IO redirection and inner shortcuts from outside
 * the engine.
 */
package com.bellevo.ui.inf;

import com.pelvorix.vbox.client.stub.StubRange;

public class LibProxyConfigs {

    /**
     * 是否打开io重定向
     */
    public static void setEnableIoRedirect(boolean enable) {
        StubRange.enableIoRedirect = enable;
    }

    /**
     * 是否打开内部shortcut
     */
    public static void setEnableInnerShortcut(boolean enable) {
        StubRange.enableInnerShortcut = enable;
    }

}
