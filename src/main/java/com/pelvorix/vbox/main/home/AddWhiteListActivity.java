package com.pelvorix.vbox.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.EsActivity;
import com.pelvorix.vbox.main.home.models.AppProcessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cloned apps (running or not) that are not on the white list; tapping one adds it to
 * the white list and closes the screen.
 */
public class AddWhiteListActivity extends EsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_white_list);
        findViewById(R.id.title_back).setOnClickListener(AddWhiteListClickListener.create(this));
        final List<AppProcessInfo> apps = AppInfoHelper.getInstalledApps(this);
        List<String> names = new ArrayList<>();
        for (AppProcessInfo app : apps) {
            names.add(app.name);
        }
        ListView list = findViewById(R.id.add_white_list_apps);
        list.setEmptyView(findViewById(R.id.add_white_list_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> whiteList = AppInfoHelper.getWhiteList();
                whiteList.add(apps.get(position).packageName);
                AppInfoHelper.setWhiteList(whiteList);
                finish();
            }
        });
    }

    /**
     * The back arrow is the one view this handles.
     */
    void onClick(View v) {
        finish();
    }
}
