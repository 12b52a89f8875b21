/*
 * Runs the engine's native-method setup and exposes the camera native setup Method that the engine
 * keeps after it.
 */
package com.bellevo.ui.inf;

import com.pelvorix.vbox.client.natives.NativeMethods;

import java.lang.reflect.Method;

public class LibNativeMethods {

    public static void init(){
        NativeMethods.init();
    }

    public static Method gCameraNativeSetup() {
        return NativeMethods.cameraNativeSetup;
    }
}
