/*
 * The create factory captures a TaskManagerActivity, and each click passes that activity together
 * with the clicked view to a static handler, so the listener keeps no state beyond the activity
 * reference.
 */
package com.pelvorix.vbox.main.home;

import android.view.View;

/**
 * Forwards the back arrow's clicks to TaskManagerActivity.onTitleBackClick, which closes
 * the screen.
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
        TaskManagerActivity.onTitleBackClick(activity, view);
    }
}
