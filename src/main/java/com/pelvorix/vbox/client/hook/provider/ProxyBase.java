package com.pelvorix.vbox.client.hook.provider;

/**
 * Holds the object a proxy stands in front of.
 */
public class ProxyBase {
    protected final Object base;

    public ProxyBase(Object base) {
        this.base = base;
    }
}
