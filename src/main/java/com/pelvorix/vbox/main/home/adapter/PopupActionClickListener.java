package com.pelvorix.vbox.main.home.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.pelvorix.vbox.main.home.models.AppModel;

/**
 * Click handler for a popup action; the int code passed in tells the host which action was chosen
 * for the given item and position.
 */
final class PopupActionClickListener implements View.OnClickListener {
    private final HomeAppAdapter host;
    private final PopupWindow popup;
    private final AppModel item;
    private final int position;
    private final int code;

    private PopupActionClickListener(
            HomeAppAdapter host,
            PopupWindow popup,
            AppModel item,
            int position,
            int code
    ) {
        this.host = host;
        this.popup = popup;
        this.item = item;
        this.position = position;
        this.code = code;
    }

    public static View.OnClickListener create(
            HomeAppAdapter host,
            PopupWindow popup,
            AppModel item,
            int position,
            int code
    ) {
        return new PopupActionClickListener(host, popup, item, position, code);
    }

    @Override
    public void onClick(View view) {
        // Arguments are forwarded in the stored order (popup, item, position, code, view);
        // swapping position and code would compile but mix them up.
        HomeAppAdapter.onDeleteClick(
                this.host,
                this.popup,
                this.item,
                this.position,
                this.code,
                view
        );
    }
}
