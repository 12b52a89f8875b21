/*
 * Declares the view and presenter interfaces of the home screen's view–presenter pair. BaseView is
 * parameterised with HomePresenter, which ties each view to its presenter type. The presenter
 * receives user actions on apps and APKs, and calls back into the view to show, add, refresh or
 * delete app entries and to toggle loading and progress indicators.
 */
package com.pelvorix.vbox.main.home;

import com.pelvorix.vbox.main.abs.BasePresenter;
import com.pelvorix.vbox.main.abs.BaseView;
import com.pelvorix.vbox.main.home.models.ApkDataLite;
import com.pelvorix.vbox.main.home.models.AppModel;

import java.util.List;

/**
 * The nested interfaces are implicitly static, so implementers use them without an instance of
 * this package-private holder.
 */
class HomeContract {

    interface HomeView extends BaseView<HomePresenter> {

        void addApp(AppModel app);

        void showError(Throwable error);

        void showApps(List<AppModel> apps);

        void showLoading();

        void deleteApp(AppModel appInfo);

        void markPendingGuide();

        void refreshApp(AppModel app);

        void onInstallFinished();

        void showProgress();

        void hideProgress();

        void onDataChanged();
    }

    interface HomePresenter extends BasePresenter {

        void uninstallApp(AppModel app);

        void createShortcut(AppModel app);

        void openApp(AppModel app, boolean afterInstall);

        void removeApp(AppModel info);

        void onAppAdded(String packageName);

        void installApk(ApkDataLite apk);

        void installApks(List<ApkDataLite> apks, int installMode, boolean openAfter);

        void hideLoading();
    }
}
