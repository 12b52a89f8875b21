/*
 * Lists the running apps and lets the user clean the ones that are not whitelisted, or open the
 * whitelist screen. onCreate binds the views and fills a TaskCleanAdapter from loadTasks, and
 * onResume reloads the list and notifies the adapter, so whitelist edits made on the other screen
 * show on return. The clean button reports an event, then either shows a toast when every listed
 * app is whitelisted or opens the speed-up intro, after which the adapter keeps the whitelisted.
 */
package com.pelvorix.vbox.main.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.EsActivity;
import com.pelvorix.vbox.main.home.adapter.TaskCleanAdapter;
import com.pelvorix.vbox.main.home.models.AppProcessInfo;
import com.bellevo.ui.statistics.ReportService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TaskManagerActivity extends EsActivity implements View.OnClickListener {
    private RecyclerView recyclerViewTask;
    private List<AppProcessInfo> tempAppProcessInfoList;

    private Button cleanNowButton;
    private Button whiteListButton;
    private TaskCleanAdapter taskAdapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_manager);
        findViewById(R.id.title_back).setOnClickListener(TaskManagerClickListener.create(this));
        ((TextView)findViewById(R.id.task_manager_title)).setText(R.string.task_manager);
        whiteListButton = findViewById(R.id.btn_white_list);
        recyclerViewTask = findViewById(R.id.recyclerview_task);
        cleanNowButton = findViewById(R.id.action_clean_now);

        cleanNowButton.setOnClickListener(this);
        whiteListButton.setOnClickListener(this);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewTask.setLayoutManager(linearLayoutManager);
        taskAdapter = new TaskCleanAdapter(this, recyclerViewTask);
        // The list is loaded here and again in onResume, which always follows onCreate. It is set
        // before setAdapter so the first layout pass already has rows.
        tempAppProcessInfoList = loadTasks();
        taskAdapter.setItems(tempAppProcessInfoList);
        recyclerViewTask.setAdapter(taskAdapter);

    }

    // Back button handler: closes the screen
    static void onTitleBackClick(TaskManagerActivity activity, View view) {
        activity.finish();
    }

    @NonNull
    private List<AppProcessInfo> loadTasks() {
        // Copying the map values into a new ArrayList gives the adapter an indexable list of its
        // own, and an empty map gives an empty list rather than null.
        Collection<AppProcessInfo> runningApps = AppInfoHelper.getRunningAppMap(this).values();
        List<AppProcessInfo> appProcessInfoList = new ArrayList<>();
        for (AppProcessInfo info : runningApps) {
            appProcessInfoList.add(info);
        }
        return appProcessInfoList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_white_list:
                Intent whiteList = new Intent(TaskManagerActivity.this, WhiteListShowActivity.class);
                startActivity(whiteList);
                break;
            case R.id.action_clean_now:
                ReportService.reportEvent("onetapclean");
                // When everything is whitelisted there is nothing to clean, so only a toast
                // appears; otherwise the speed-up stops the others.
                if(taskAdapter.isAllWhiteListed()){
                    Toast.makeText(this, getString(R.string.all_white_list_toast),Toast.LENGTH_LONG).show();
                }else {
                    // The intro leads to the speed-up dialog, which stops and names the apps; once
                    // the intro has closed, the list keeps only the white-listed rows.
                    IntroduceCleanUpDialog intro = new IntroduceCleanUpDialog(this);
                    intro.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            taskAdapter.keepWhiteListed();
                        }
                    });
                    intro.show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportService.reportEvent("taskmanage_show");
        // The adapter gets a new list object, so the whole data set is marked changed rather than
        // single rows.
        tempAppProcessInfoList = loadTasks();
        taskAdapter.setItems(tempAppProcessInfoList);
        taskAdapter.notifyDataSetChanged();
    }
}
