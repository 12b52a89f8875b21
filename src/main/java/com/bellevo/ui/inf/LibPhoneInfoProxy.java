/*
 * Library-owned name for the engine's phone-info delegate interface, adding no members.
 */
package com.bellevo.ui.inf;

import com.pelvorix.vbox.client.hook.delegate.PhoneInfoDelegate;

public interface LibPhoneInfoProxy extends PhoneInfoDelegate {

}
