/*
 * Builds a ProxyBase around the given object and adds nothing more.
 */
package com.pelvorix.vbox.client.hook.provider;

public class ProxyMethodHook extends ProxyBase {
    public ProxyMethodHook(Object obj) {
        super(obj);
    }
}
