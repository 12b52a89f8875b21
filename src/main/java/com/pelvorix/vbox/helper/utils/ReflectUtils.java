/*
 * Builds a one-line text signature of a reflected method.
 */
package com.pelvorix.vbox.helper.utils;

import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * Describes a method as "ReturnType Owner.name(ParamType, ...)".
     */
    public static String getMethodDetails(Method method) {
        StringBuilder sb = new StringBuilder();
        // Return and parameter types use simple names while the owner keeps its full name, so
        // foo(String, int) returning int in com.a.B reads "int com.a.B.foo(String, int)".
        sb.append(method.getReturnType().getSimpleName()).append(' ')
                .append(method.getDeclaringClass().getName()).append('.')
                .append(method.getName()).append('(');
        Class<?>[] params = method.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            // The separator goes before every parameter but the first; a method with no parameters
            // ends in "()".
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(params[i].getSimpleName());
        }
        return sb.append(')').toString();
    }
}
