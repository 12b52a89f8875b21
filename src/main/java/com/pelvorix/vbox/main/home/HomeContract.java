package com.pelvorix.vbox.main.home;

import com.pelvorix.vbox.main.abs.BasePresenter;
import com.pelvorix.vbox.main.abs.BaseView;
import com.pelvorix.vbox.main.home.models.ApkDataLite;
import com.pelvorix.vbox.main.home.models.AppModel;

import java.util.List;

class HomeContract {

    interface HomePresenter extends BaseView<HomeView> {

        void loadApp(AppModel appModel);

        void showError(Throwable error);

        void showApps(List<AppModel> apps);

        void loadApps();

        void deleteApp(AppModel appInfo);

        void clearCache();

        void installApp(AppModel info);

        void refresh();

        void showProgress();

        void hideProgress();

        void onDataChanged();
    }

    interface HomeView extends BasePresenter {

        void showAppInfo(AppModel info);

        void addApp(AppModel info);

        void updateApp(AppModel info, boolean removedOldVersion);

        void removeApp(AppModel info);

        void showMessage(String msg);

        void showApk(ApkDataLite info);

        void showApks(List<ApkDataLite> infoLt, int pos, boolean fake);

        void hideLoading();
    }
}
