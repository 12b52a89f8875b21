/*
 * Click listener that fixes a host adapter, popup window, row position and AppModel when created.
 * On each click it forwards them, with the clicked view, to the static
 * HomeAppAdapter.onShortcutClick.
 */
package com.pelvorix.vbox.main.home.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.pelvorix.vbox.main.home.models.AppModel;

final class PopupItemClickListener implements View.OnClickListener {
    private final HomeAppAdapter host;
    private final PopupWindow popup;
    /**
     * The position is captured at creation and not re-read on click, so if rows shift before the
     * click it may no longer point at the same item.
     */
    private final int position;
    private final AppModel item;

    private PopupItemClickListener(
            HomeAppAdapter host,
            PopupWindow popup,
            int position,
            AppModel item
    ) {
        this.host = host;
        this.popup = popup;
        this.position = position;
        this.item = item;
    }

    /**
     * Takes position before item, which is the reverse of PopupActionClickListener's
     * item-then-position order.
     */
    public static View.OnClickListener create(
            HomeAppAdapter host,
            PopupWindow popup,
            int position,
            AppModel item
    ) {
        return new PopupItemClickListener(host, popup, position, item);
    }

    @Override
    public void onClick(View view) {
        HomeAppAdapter.onShortcutClick(this.host, this.popup, this.position, this.item, view);
    }
}
