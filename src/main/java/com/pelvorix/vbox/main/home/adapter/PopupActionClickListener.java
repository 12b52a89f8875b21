package com.pelvorix.vbox.main.home.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.pelvorix.vbox.main.home.models.AppModel;

/**
 * Click handler for a popup action; the item's flags passed in tell the host whether delete removes
 * a shortcut or the clone.
 */
final class PopupActionClickListener implements View.OnClickListener {
    private final HomeAppAdapter host;
    private final PopupWindow popup;
    private final AppModel item;
    private final int position;
    private final int flags;

    private PopupActionClickListener(
            HomeAppAdapter host,
            PopupWindow popup,
            AppModel item,
            int position,
            int flags
    ) {
        this.host = host;
        this.popup = popup;
        this.item = item;
        this.position = position;
        this.flags = flags;
    }

    public static View.OnClickListener create(
            HomeAppAdapter host,
            PopupWindow popup,
            AppModel item,
            int position,
            int flags
    ) {
        return new PopupActionClickListener(host, popup, item, position, flags);
    }

    @Override
    public void onClick(View view) {
        // Arguments are forwarded in the stored order (popup, item, position, flags, view);
        // swapping position and flags would compile but mix them up.
        HomeAppAdapter.onDeleteClick(
                this.host,
                this.popup,
                this.item,
                this.position,
                this.flags,
                view
        );
    }
}
