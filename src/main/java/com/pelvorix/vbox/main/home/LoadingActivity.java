/*
 * Reads a package name and a user id from its intent and shows a loading dialog with the app's
 * label and icon. In the background it tells the runtime that the clone is launching and whether
 * this is its first launch. When that work is done, startClone starts the launch intent for the
 * user. On success it marks the launch in Once and dismisses the dialog, whose listener ends the
 * activity. On failure the dialog is replaced by a RuntimeErrorDialog, and closing that one ends
 * the activity instead.
 */
package com.pelvorix.vbox.main.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevo.ui.inf.LibActivityManager;
import com.bellevo.ui.inf.LibAppPluginOps;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.EsActivity;
import com.pelvorix.vbox.main.abs.ui.TaskRunner;
import com.pelvorix.vbox.main.util.AppPrefs;

import jonathanfinerty.once.Once;

/**
 * Shown while a clone starts: the runtime records the launch, then the clone's launcher activity
 * is started for its user. A clone that cannot start gets the runtime error dialog.
 */
public class LoadingActivity extends EsActivity {

    /**
     * Intent keys that start writes and onCreate reads.
     */
    private static final String EXTRA_PACKAGE = "loading_package";
    private static final String EXTRA_USER = "loading_user";

    private Dialog dialog;

    public static void start(Context context, String packageName, int userId) {
        Intent intent = new Intent(context, LoadingActivity.class)
                .putExtra(EXTRA_PACKAGE, packageName)
                .putExtra(EXTRA_USER, userId);
        // A context that is not an activity has no task to start into, so Android needs NEW_TASK
        // there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The Once tag that is done once the clone has been opened.
     */
    static String launchedTag(String packageName, int userId) {
        // The tag is per user and package; user 0 with package com.x gives "launched_0_com.x", so
        // each clone of an app keeps its own first-launch state.
        return "launched_" + userId + "_" + packageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String packageName = getIntent().getStringExtra(EXTRA_PACKAGE);
        // A missing user extra falls back to user 0.
        final int userId = getIntent().getIntExtra(EXTRA_USER, 0);

        dialog = new Dialog(this, R.style.TransparentDialog);
        dialog.setContentView(R.layout.dialog_loading);
        TextView title = dialog.findViewById(R.id.loading_title);
        // The package name serves as the label if the package manager cannot find the app; the
        // icon then stays as the layout sets it.
        CharSequence label = packageName;
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            label = info.loadLabel(pm);
            ((ImageView) dialog.findViewById(R.id.loading_icon)).setImageDrawable(info.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        title.setText(getString(R.string.loading_app, label));
        dialog.findViewById(R.id.loading_close).setOnClickListener(LoadingDialogClickListener.create(dialog));
        // Every dismissal of the loading dialog, by the close button or after a good start, ends
        // the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();

        // Read before the launch is recorded; the tag is marked only after a successful start, so
        // a failed launch still counts as a first launch next time.
        final boolean firstLaunch = !Once.beenDone(launchedTag(packageName, userId));
        // Fetched before the background work; a null intent is treated by startClone as a failed
        // start.
        Intent launchIntent = LibAppPluginOps.getLaunchIntent(packageName, userId);
        TaskRunner.getDeferredManager().when(new Runnable() {
            @Override
            public void run() {
                LibAppPluginOps.setPackageLaunch(userId, packageName, firstLaunch);
            }
        }).done(LoadingDoneCallback.create(this, userId, title, launchIntent));
    }

    static void onCloseClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Counts a clone launch for the rate prompt.
     */
    static void countLaunch() {
        // Reads the stored count, 0 if none, and writes it back one higher.
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.put("launchDualAppCount", prefs.getInt("launchDualAppCount", 0) + 1);
    }

    static void startClone(final LoadingActivity activity, int userId, TextView title, Intent intent, Void result) {
        // The user may have closed the dialog, and with it the activity, while the background work
        // ran; nothing is started then.
        if (activity.isFinishing()) {
            return;
        }
        // A negative result from startActivity counts as a failed start, just like a null intent.
        if (intent == null || LibActivityManager.startActivity(intent, userId) < 0) {
            title.setText(R.string.launch_failed);
            // The error dialog takes the loading dialog's place; closing it ends the screen.
            activity.dialog.setOnDismissListener(null);
            activity.dialog.dismiss();
            // The error dialog carries the launch-failed text just set on the title.
            RuntimeErrorDialog dialog = new RuntimeErrorDialog(activity, title.getText().toString());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    activity.finish();
                }
            });
            dialog.show();
            return;
        }
        // The tag is built from the started intent's component package and the user id.
        Once.markDone(launchedTag(intent.getComponent().getPackageName(), userId));
        LoadingCompleteRunnable.getInstance().run();
        // This dismissal fires the listener set in onCreate, which finishes the activity.
        activity.dialog.dismiss();
    }
}
