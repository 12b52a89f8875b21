/*
 * Library-owned name for the engine's component delegate interface, adding no members of its own.
 */
package com.bellevo.ui.inf;

import com.pelvorix.vbox.client.hook.delegate.ComponentDelegate;

public interface LibComponentProxy extends ComponentDelegate {
}
