package com.pelvorix.vbox.main.home;

/**
 * Callback that receives a drag move: the item at fromPosition now goes to toPosition.
 */
public interface ItemMoveListener {

    void onItemMoved(int fromPosition, int toPosition);
}
