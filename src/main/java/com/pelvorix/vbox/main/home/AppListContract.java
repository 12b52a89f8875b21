/*
 * Declares the view and presenter sides of the app picker. The presenter lists the packages and
 * starts and stops watching package changes, while the view receives the loaded items and APK
 * data, single-item updates by position, or an empty state. The two constants tag list rows as
 * header or app.
 */
package com.pelvorix.vbox.main.home;

import android.content.pm.PackageInfo;

import com.pelvorix.vbox.main.abs.BasePresenter;
import com.pelvorix.vbox.main.abs.BaseView;
import com.pelvorix.vbox.main.home.models.ApkData;
import com.pelvorix.vbox.main.home.models.AppItem;

import java.util.ArrayList;
import java.util.List;

class AppListContract {
    interface AppListView extends BaseView<Presenter> {
        int ITEM_TYPE_HEADER = 1000;
        int ITEM_TYPE_APP = 1001;
        void onDataLoaded(List<AppItem> packages, List<ApkData> data);

        void onItemUpdated(int position, AppItem item);

        void onDataEmpty();
    }

    interface Presenter extends BasePresenter {
        void startWatchingPackages();

        ArrayList<PackageInfo> getPackages();

        void stopWatchingPackages();
    }


}
