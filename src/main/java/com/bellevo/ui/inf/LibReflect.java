/*
 * Wraps the engine's reflection helper to describe a Method as a string.
 */
package com.bellevo.ui.inf;

import com.pelvorix.vbox.helper.utils.ReflectUtils;

import java.lang.reflect.Method;

public class LibReflect {

    public static String getMethodDetails(Method method){

        return ReflectUtils.getMethodDetails(method);

    }

}
