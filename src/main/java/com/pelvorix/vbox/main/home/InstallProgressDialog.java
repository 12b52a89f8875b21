/*
 * Holds a total and a done count and redraws both the bar and the text after every change;
 * setTotal starts a new run at zero.
 */
package com.pelvorix.vbox.main.home;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvorix.vbox.main.R;

/**
 * Counts the apps of one install as they are added to the home grid.
 */
public class InstallProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView progressText;
    private int total;
    private int done;

    public InstallProgressDialog(Context context) {
        super(context, R.style.TransparentDialog);
        setContentView(R.layout.dialog_install_progress);
        progressBar = findViewById(R.id.install_progress_bar);
        progressText = findViewById(R.id.install_progress_text);
    }

    public void setTotal(int total) {
        this.total = total;
        done = 0;
        // Redrawn at once, so a new run shows 0 of total before the first app is added.
        refreshProgress();
    }

    public void increaseProgress() {
        // Done never passes total; with a total of 5, a sixth call still shows 5 of 5.
        if (done < total) {
            done++;
        }
        refreshProgress();
    }

    public void refreshProgress() {
        // The max is set again on every redraw because setTotal may have changed it.
        progressBar.setMax(total);
        progressBar.setProgress(done);
        progressText.setText(getContext().getString(R.string.installing_apps, done, total));
    }
}
