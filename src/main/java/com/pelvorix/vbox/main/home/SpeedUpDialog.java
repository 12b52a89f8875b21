/*
 * Runs a timed boost animation in a dialog and then switches it to a result screen. When names are
 * to be shown, it samples free memory, calls ProcessManager.killAppsExcept with the white list,
 * and cycles the names on a Timer whose ticks post text updates through the Handler. In every case
 * a delayed runnable flips the dialog to its finish state after DELAY_MS, and the running flag
 * blocks back-key closing until then.
 */
package com.pelvorix.vbox.main.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvorix.vbox.client.process.ProcessManager;
import com.pelvorix.vbox.main.R;
import com.bellevo.ui.statistics.ReportService;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SpeedUpDialog extends Dialog {
    /**
     * Length of the running phase: the finish state appears 4500 ms after onCreate, and the same
     * span is split evenly across the process names.
     */
    public static final int DELAY_MS = 4500;
    private GifImageView speedUpImage;
    private TextView processNameText;
    private Activity activity;
    private boolean showProcessNames;
    private RelativeLayout finishLayout, runningLayout;
    private ImageView closeButton;
    private TextView titleText, releaseMemoryText;
    private RelativeLayout whiteListLayout;
    /**
     * Bound to the looper of the thread that builds the dialog; timer ticks post through it so
     * view updates happen on that thread.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable;
    private Runnable updateRunnable;
    private String currentProcess;
    private List<String> processNames;
    private long memoryBefore;
    private int shownCount = 0;
    private Timer timer;
    /**
     * True until showFinishState runs; while true, back presses leave the dialog open.
     */
    private boolean running = true;

    public SpeedUpDialog(Activity ctx, boolean showProcessNames, List<String> processNames) {
        super(ctx, R.style.TransparentDialog);
        activity = ctx;
        this.showProcessNames = showProcessNames;
        this.processNames = processNames;
        // Outside touches are ignored, so the dialog's own ways to close are the close button, the
        // white-list entry and back after finishing.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the pending finish switch, pending name updates and the timer, so none of
                // them runs against a dismissed dialog.
                removeCallbacks();
            }
        });
    }

    private void scheduleHide() {
        // Does nothing until initRunnables has set hideRunnable; removing first keeps only one
        // switch pending if this is called again.
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, DELAY_MS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_speed);
        // The runnables must exist before initViews, which schedules hideRunnable and may start
        // the timer that posts updateRunnable.
        initRunnables();
        initViews();
        setOnKeyListener(keyListener);
    }

    private void initRunnables() {
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                showFinishState();
            }
        };
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                processNameText.setText(currentProcess);
            }
        };
    }

    private void initViews() {
        speedUpImage = findViewById(R.id.speed_up_img);
        processNameText = findViewById(R.id.speed_up_process_name);
        finishLayout = findViewById(R.id.finish_anim_rl);
        finishLayout.setVisibility(View.GONE);
        runningLayout = findViewById(R.id.running_anim_rl);
        runningLayout.setVisibility(View.VISIBLE);
        closeButton = findViewById(R.id.dialog_speed_up_succe_close);
        closeButton.setVisibility(View.GONE);
        titleText = findViewById(R.id.speed_up_title);
        titleText.setText(activity.getString(R.string.speed_up));
        releaseMemoryText = findViewById(R.id.clean_success_release_memory);
        whiteListLayout = findViewById(R.id.white_list_rl);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        whiteListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, WhiteListShowActivity.class));
                dismiss();
            }
        });
        try {
            GifDrawable gifDrawable = new GifDrawable(activity.getResources(), R.drawable.rocket);
            // The rocket animation plays five times; a failed load is only logged.
            gifDrawable.setLoopCount(5);
            speedUpImage.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The 4500 ms countdown to the finish state starts here, whether or not names are shown.
        scheduleHide();
        // Free memory is sampled before the kill so that showFinishState can report the
        // difference.
        memoryBefore = AppInfoHelper.getInstance().getAvailableMemory(activity);
        if (showProcessNames) {
            processNameText.setVisibility(View.VISIBLE);
            ProcessManager.get().killAppsExcept(AppInfoHelper.getWhiteList());
            scheduleProcessNames(processNames);
        } else {
            processNameText.setVisibility(View.GONE);
        }
    }

    private void scheduleProcessNames(final List<String> processNames) {
        // Integer division: 3 names give a 1500 ms period. The list needs at least one name, since
        // zero divides by zero, and at most 4500, since Timer.schedule rejects a zero period.
        long delayPerEntry = DELAY_MS / processNames.size();
        // The timer is cancelled once all names are shown, or when the dialog is dismissed.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With 3 names, ticks at 0, 1500 and 3000 ms show them, and the tick at 4500 ms
                // finds shownCount at 3 and cancels.
                if (shownCount < processNames.size()) {
                    currentProcess = processNames.get(shownCount);
                    // The timer thread only stores the name, and the view update is handed to the
                    // handler's thread.
                    handler.post(updateRunnable);
                    handler.sendEmptyMessage(0);
                    shownCount += 1;
                } else {
                    timer.cancel();
                }
            }
        }, 0, delayPerEntry);
    }

    private void showFinishState() {
        runningLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        titleText.setText(activity.getString(R.string.accelerated_completion));
        try {
            // Cleared before the finish GIF is loaded, so back can close the dialog even if a
            // later step in this block throws.
            running = false;
            GifDrawable gifDrawable = new GifDrawable(activity.getResources(), R.drawable.finish);
            speedUpImage.setImageDrawable(gifDrawable);
            ReportService.reportEvent("boost_result_dialog_show");
            if (showProcessNames) {
                releaseMemoryText.setVisibility(View.VISIBLE);
                long memoryAfter = AppInfoHelper.getInstance().getAvailableMemory(activity);
                // A drop in free memory is clamped to zero: 800 MB before and 750 MB after reports
                // 0.
                long releasedMemory = memoryAfter - memoryBefore > 0 ? memoryAfter - memoryBefore : 0;
                String text = MessageFormat.format(activity.getString(R.string.release_memory_size), AppInfoHelper.getInstance().formatFileSize(releasedMemory, activity));
                releaseMemoryText.setText(text);
            } else {
                releaseMemoryText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeCallbacks() {
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only back-key presses call dismissIfFinished; returning false still lets the
            // dialog's default key handling run.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dismissIfFinished();
            }
            return false;
        }
    };

    /**
     * Closes the dialog only after the finish state; during the running phase it does nothing.
     */
    public void dismissIfFinished() {
        if (!running) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        dismissIfFinished();
    }
}
