/*
 * Library-owned name for the engine's task-description delegate interface, adding no members.
 */
package com.bellevo.ui.inf;

import com.pelvorix.vbox.client.hook.delegate.TaskDescriptionDelegate;

public interface LibTaskDescriptionProxy extends TaskDescriptionDelegate {

}
