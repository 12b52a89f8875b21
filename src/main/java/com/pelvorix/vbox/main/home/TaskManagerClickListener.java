package com.pelvorix.vbox.main.home;

import android.view.View;

/**
 * Forwards clicks to TaskManagerActivity.onClick, so one activity method handles every view it is
 * attached to.
 */
final class TaskManagerClickListener implements android.view.View.OnClickListener {

    private final TaskManagerActivity activity;

    private TaskManagerClickListener(TaskManagerActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TaskManagerActivity activity) {
        return new TaskManagerClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
}
