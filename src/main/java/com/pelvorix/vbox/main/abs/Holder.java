/*
 * Mutable box with one public field, read and written directly.
 */
package com.pelvorix.vbox.main.abs;

public class Holder<T> {
    public T value;
}
