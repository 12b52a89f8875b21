/*
 * Declares the view and presenter sides of an app-cleaning screen. The presenter handles refresh,
 * package listing and clearing, while the view receives the loaded items and APK data, single-item
 * updates by position, or an empty state. The two constants tag list rows as header or app.
 */
package com.pelvorix.vbox.main.home;

import android.content.pm.PackageInfo;

import com.pelvorix.vbox.main.abs.BasePresenter;
import com.pelvorix.vbox.main.abs.BaseView;
import com.pelvorix.vbox.main.home.models.ApkData;
import com.pelvorix.vbox.main.home.models.AppItem;

import java.util.ArrayList;
import java.util.List;

class AppCleanContract {
    interface View2 extends BaseView<Presenter> {
        int ITEM_TYPE_HEADER = 1000;
        int ITEM_TYPE_APP = 1001;
        void onDataLoaded(List<AppItem> packages, List<ApkData> data);

        void onItemUpdated(int position, AppItem item);

        void onDataEmpty();
    }

    interface Presenter extends BasePresenter {
        void onRefresh();

        ArrayList<PackageInfo> getPackages();

        void onClear();
    }


}
