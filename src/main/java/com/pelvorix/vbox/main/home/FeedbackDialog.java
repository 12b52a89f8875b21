/*
 * Shows a feedback dialog that cannot be cancelled. The user picks from a fixed list of problems,
 * types a description and sends them in the background. onCreate builds the views, and the adapter
 * draws the list from createProblems with spacing between rows. Pressing feedback logs a click,
 * reads the picks and text on the UI thread, passes them to a worker thread and closes the dialog
 * at once. The worker then posts a result code to the handler, which shows a success or failure
 * toast after the dialog is gone.
 */
package com.pelvorix.vbox.main.home;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.home.adapter.ProblemAdapter;
import com.pelvorix.vbox.main.home.adapter.ProblemAdapter.ProblemClickListener;
import com.pelvorix.vbox.main.home.models.FeedbackProblem;
import com.pelvorix.vbox.main.util.ActionLogger;
import com.pelvorix.vbox.main.util.FeedBackUtils;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.bellevo.ui.statistics.ReportService;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDialog extends Dialog implements View.OnClickListener {

    /**
     * The activity supplies resources and layout context, and is passed on to the adapter and to
     * the feedback sender.
     */
    private Activity activity;
    private Button cancelButton;
    private Button feedbackButton;
    private EditText descEdit;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ProblemAdapter problemAdapter;
    private List<FeedbackProblem> problems;

    /**
     * Both are compile-time constants, which lets them serve as case labels in the handler's
     * switch. Their values must stay distinct.
     */
    private final int messageOk = 1;
    private final int messageFail = 2;

    public FeedbackDialog(Activity activity) {
        super(activity, R.style.TransparentDialog);
        this.activity = activity;

        // With back-press and outside-touch dismissal both off, only the two buttons close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv_feedback_prob);

        descEdit = findViewById(R.id.et_desc);

        feedbackButton = findViewById(R.id.btn_feedback);
        // Button labels are upper-cased in code with the default locale, not in the string
        // resources.
        feedbackButton.setText(getContext().getString(R.string.feedback).toUpperCase());

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setText(getContext().getString(R.string.cancel).toUpperCase());

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The pixel offset resolved from the dimension becomes the gap that SpaceItemDecoration
        // puts above each row after the first.
        recyclerView
                .addItemDecoration(new SpaceItemDecoration(activity.getResources().getDimensionPixelOffset(R.dimen.dp20)));

        // The same list instance backs the adapter, so the adapter's selection state refers to
        // these four entries.
        problems = createProblems();
        problemAdapter = new ProblemAdapter(activity, problems);

        recyclerView.setAdapter(problemAdapter);

        problemAdapter.setOnItemClickListener(new ProblemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });

        feedbackButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_feedback:
                ReportService.reportEvent("feedback_dialog_click");
                TraceHelper.logEvent("feedback_dialog_click");
                ActionLogger.logAction(false, "");

                // Selection and text are read here on the UI thread, before the worker starts, and
                // held in finals the Runnable can capture.
                final List<FeedbackProblem> selectedProblems = problemAdapter.getSelectedProblems();
                final String description = descEdit.getText().toString();
                // Sends the feedback off the main thread; the result is shown through the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FeedBackUtils.sendFeedback(activity, selectedProblems, description);
                            // The success code is posted only if sendFeedback returns without
                            // throwing.
                            handler.sendEmptyMessage(messageOk);
                        } catch (Exception e) {
                            // Any exception from sending leads to the failure toast. The stack
                            // trace goes only to standard error.
                            handler.sendEmptyMessage(messageFail);
                            e.printStackTrace();
                        }
                    }
                }).start();

                // The dialog closes without waiting for the send, so the result toast usually
                // appears after it is gone.
                dismiss();
                break;
        }
    }

    private List<FeedbackProblem> createProblems() {
        List<FeedbackProblem> list = new ArrayList<>();
        // Insertion order sets display order. The first two entries carry only a title, and the
        // last two also pass a second string.
        FeedbackProblem p1 = new FeedbackProblem(activity.getResources().getString(R.string.cannot_add_apps));
        FeedbackProblem p2 = new FeedbackProblem(activity.getResources().getString(R.string.cannot_open_added_apps));
        FeedbackProblem p3 = new FeedbackProblem(activity.getResources().getString(R.string.os_8), activity.getResources().getString(R.string.os_8_not_adapt));
        FeedbackProblem p4 = new FeedbackProblem(activity.getResources().getString(R.string.battery_consumption), activity.getResources().getString(R.string.battery_consumption_reason));

        list.add(p1);
        list.add(p2);
        list.add(p3);
        list.add(p4);

        return list;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so
     * handleMessage and the toasts run there and not on the worker.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Codes other than the two constants are ignored.
            switch (msg.what) {
                case messageOk:
                    Toast.makeText(getContext(), R.string.feedback_send_ok, Toast.LENGTH_SHORT).show();
                    break;
                case messageFail:
                    Toast.makeText(getContext(), R.string.feedback_send_fail, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void show() {
        super.show();

        // These events are reported after super.show on every call, so a dialog shown twice is
        // counted twice.
        ReportService.reportEvent("feedback_dialog_show");
        TraceHelper.logEvent("feedback_dialog_show");
        ActionLogger.logAction(false, "");
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0 gets no top offset and every later row gets the spacing. Four problems
            // therefore give three gaps and no space above the first row.
            if (parent.getChildPosition(view) != 0) {
                outRect.top = spacing;
            }
        }
    }
}
