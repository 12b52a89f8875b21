/*
 * Pairs a search presenter, which takes a term, with its view, which first shows progress and then
 * the list of matching APK entries.
 */
package com.pelvorix.vbox.main.home;

import com.pelvorix.vbox.main.abs.BasePresenter;
import com.pelvorix.vbox.main.abs.BaseView;
import com.pelvorix.vbox.main.home.models.ApkData;

import java.util.List;

class ApkSearchContract {

    interface ApkSearchPresenter extends BasePresenter {
        void search(String term);
    }

    interface ApkSearchView extends BaseView<ApkSearchPresenter> {
        void showResults(List<ApkData> results);

        void showProgress();
    }
}
