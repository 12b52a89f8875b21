/*
 * Forwards a tap on a tile's menu button to HomeAppAdapter.onMenuClick, passing the adapter, view
 * holder, bind-time position and model it captured, so the menu logic stays in the adapter.
 */
package com.pelvorix.vbox.main.home.adapter;

import android.view.View;

import com.pelvorix.vbox.main.home.models.AppModel;

final class AppMenuClickListener implements View.OnClickListener {

    private final HomeAppAdapter adapter;
    private final HomeAppAdapter.AppViewHolder holder;
    private final int position;
    private final AppModel app;

    private AppMenuClickListener(HomeAppAdapter adapter, HomeAppAdapter.AppViewHolder holder, int position, AppModel app) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.app = app;
    }

    public static View.OnClickListener create(HomeAppAdapter adapter, HomeAppAdapter.AppViewHolder holder, int position, AppModel app) {
        return new AppMenuClickListener(adapter, holder, position, app);
    }

    @Override
    public void onClick(View v) {
        // For an AddAppModel this opens nothing, because showAppMenu returns early for add tiles.
        HomeAppAdapter.onMenuClick(adapter, holder, position, app, v);
    }
}
