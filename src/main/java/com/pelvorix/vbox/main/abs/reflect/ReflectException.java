/*
 * Unchecked exception that wraps another throwable as its cause for rethrowing.
 */
package com.pelvorix.vbox.main.abs.reflect;

public class ReflectException extends RuntimeException {
    private static final long SERIAL_VERSION = 663038727503637969L;

    public ReflectException(Throwable e) {
        super(e);
    }
}
