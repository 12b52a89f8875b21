/*
 * Handles a tap on a home tile by branching on the model's runtime type. The add tile opens the
 * app list screen, an ApkAppModel tile is launched through the adapter's listener, and any other
 * tile is opened through it. Along the way it sets the Once flags for the new-user guides and
 * broadcasts which guide should appear next. It reads and writes the adapter's package-private
 * popup, listener and pendingGuide fields directly.
 */
package com.pelvorix.vbox.main.home.adapter;

import android.content.Intent;
import android.view.View;

import com.pelvorix.vbox.main.home.ListAppActivity;
import com.pelvorix.vbox.main.home.models.AddAppModel;
import com.pelvorix.vbox.main.home.models.ApkAppModel;
import com.pelvorix.vbox.main.home.models.AppModel;
import com.pelvorix.vbox.main.util.ActionLogger;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.bellevo.ui.statistics.ReportService;

import jonathanfinerty.once.Once;

/**
 * Holds the model and the position captured when the row was bound; instances are built only
 * through create.
 */
final class AppClickListener implements View.OnClickListener {

    private final HomeAppAdapter adapter;
    private final AppModel app;
    private final int position;

    private AppClickListener(HomeAppAdapter adapter, AppModel app, int position) {
        this.adapter = adapter;
        this.app = app;
        this.position = position;
    }

    public static View.OnClickListener create(HomeAppAdapter adapter, AppModel app, int position) {
        return new AppClickListener(adapter, app, position);
    }

    @Override
    public void onClick(View v) {
        if (app instanceof AddAppModel) {

            // The flag is checked before it is set just below, so the feedback guide is asked for
            // only on the first tap of the add tile.
            if (!Once.beenDone("show_add_plus_newuser_guide")) {
                adapter.activity.sendBroadcast(new Intent("com.vbox.feedback.guide.should.show"));
            }

            Once.markDone("show_add_plus_newuser_guide");

            adapter.pendingGuide = false;

            ReportService.reportEvent("addapp_plus_click");
            TraceHelper.logEvent("addapp_plus_click");
            ActionLogger.log(false, "adplc");

            ListAppActivity.start(adapter.activity, "addapp_dialog_from_add");
        } else if (app instanceof ApkAppModel) {
            // Marking the launch guide done first stops bindAppHolder from scheduling it again on
            // the next bind of position 1.
            Once.markDone("show_launch_app_newuser_guide");
            if (adapter.launchGuidePopup != null && adapter.launchGuidePopup.isShowing()) {
                adapter.launchGuidePopup.dismiss();
            }

            if (adapter.listener != null) {
                adapter.listener.launchApp(position, app);
            }

            adapter.dismissPopups();


            Once.markDone("have_launched_app");
            // After a launch the guides chain: the add-plus guide comes next if it is not yet
            // done, otherwise the feedback guide if that one is not.
            if (!Once.beenDone("show_add_plus_newuser_guide")) {
                adapter.activity.sendBroadcast(new Intent("com.vbox.addplus.guide.should.show"));
            } else if (!Once.beenDone("show_bottom_feedback_guide")) {
                adapter.activity.sendBroadcast(new Intent("com.vbox.feedback.guide.should.show"));
            }

        } else {
            // With no listener set, the tap does nothing here, not even the flag updates.
            if (adapter.listener != null) {
                Once.markDone("show_launch_app_newuser_guide");
                if (adapter.launchGuidePopup != null && adapter.launchGuidePopup.isShowing()) {
                    adapter.launchGuidePopup.dismiss();
                }
                adapter.listener.openApp(position, app);

                Once.markDone("have_launched_app");
                if (!Once.beenDone("show_add_plus_newuser_guide")) {
                    adapter.activity.sendBroadcast(new Intent("com.vbox.addplus.guide.should.show"));
                } else if (!Once.beenDone("show_bottom_feedback_guide")) {
                    adapter.activity.sendBroadcast(new Intent("com.vbox.feedback.guide.should.show"));
                }
            }
        }

    }
}
