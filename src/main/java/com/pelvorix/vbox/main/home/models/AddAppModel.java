package com.pelvorix.vbox.main.home.models;

import com.bellevo.ui.inf.LibApplication;
import com.pelvorix.vbox.main.R;

/**
 * The add tile, first on the home grid; it opens the app picker.
 */
public class AddAppModel extends AppModel {

    public AddAppModel() {
        packageName = "";
        name = LibApplication.getLibApp().getString(R.string.add_apps);
    }
}
