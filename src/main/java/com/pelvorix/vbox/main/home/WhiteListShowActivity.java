/*
 * Shows the whitelisted apps and opens AddWhiteListActivity from the add row. onCreate binds the
 * views and fills a WhiteListAdapter from loadWhiteList, which returns
 * AppInfoHelper.getWhiteListApps for this context. onResume reloads the list and notifies the
 * adapter, so apps added on the other screen appear on return. The back arrow's listener is built
 * from this activity, and onTitleBackClick finishes it.
 */
package com.pelvorix.vbox.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.EsActivity;
import com.pelvorix.vbox.main.home.adapter.WhiteListAdapter;
import com.pelvorix.vbox.main.home.models.AppProcessInfo;

import java.util.List;

public class WhiteListShowActivity extends EsActivity implements View.OnClickListener {

    private RecyclerView whiteListRecyclerView;

    private LinearLayoutManager layoutManager;
    private WhiteListAdapter adapter;
    private RelativeLayout addWhiteListLayout;

    private List<AppProcessInfo> whiteList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list_show);
        findViewById(R.id.title_back).setOnClickListener(WhiteListClickListener.create(this));
        ((TextView)findViewById(R.id.white_list_title)).setText(R.string.white_list);
        addWhiteListLayout = findViewById(R.id.add_white_list_img_rl);
        addWhiteListLayout.setOnClickListener(this);
        whiteListRecyclerView = findViewById(R.id.whitelist_white_list);
        layoutManager = new LinearLayoutManager(this);
        whiteListRecyclerView.setLayoutManager(layoutManager);
        adapter = new WhiteListAdapter(this, whiteListRecyclerView);
        // Loading here lets the first layout show rows; onResume loads the list again right after.
        whiteList = loadWhiteList();
        adapter.setItems(whiteList);
        whiteListRecyclerView.setAdapter(adapter);
    }

    // Back button handler: closes the screen
    static void onTitleBackClick(WhiteListShowActivity activity, View view) {
        activity.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        whiteList = loadWhiteList();
        adapter.setItems(whiteList);
        // Each reload hands the adapter a new list, so the whole data set is marked changed.
        adapter.notifyDataSetChanged();
    }

    @NonNull
    private List<AppProcessInfo> loadWhiteList() {
        AppInfoHelper.getInstance();
        List<AppProcessInfo> whiteListApps = AppInfoHelper.getWhiteListApps(this);
        return whiteListApps;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the add row is registered with this listener; the back arrow has its own.
            case R.id.add_white_list_img_rl:
                Intent addWhiteList = new Intent(this, AddWhiteListActivity.class);
                startActivity(addWhiteList);
                break;
        }
    }
}
