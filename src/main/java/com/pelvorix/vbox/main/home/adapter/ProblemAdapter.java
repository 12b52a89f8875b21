/*
 * Feedback checklist: the problems list is fixed at construction, next to a boolean array of the
 * same length that holds each row's tick by position. Rows are plain CheckBox views built in code;
 * binding restores a box's tick from the array, a tap writes the box's new state back and then
 * tells the listener, and getSelectedProblems reads the array to return the ticked problems.
 */
package com.pelvorix.vbox.main.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.pelvorix.vbox.main.home.models.FeedbackProblem;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback checklist: one check box per problem (its title, and its explanation below when it
 * has one); a tap ticks or unticks it.
 */
public class ProblemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<FeedbackProblem> problems;
    /**
     * Sized once from problems.size(), so the list must keep that length or positions and ticks
     * fall out of step.
     */
    private final boolean[] selected;
    private ProblemClickListener listener;

    public ProblemAdapter(Activity activity, List<FeedbackProblem> problems) {
        this.activity = activity;
        this.problems = problems;
        this.selected = new boolean[problems.size()];
    }

    public void setOnItemClickListener(ProblemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The ticked problems, in list order.
     */
    public List<FeedbackProblem> getSelectedProblems() {
        List<FeedbackProblem> result = new ArrayList<>();
        for (int i = 0; i < problems.size(); i++) {
            if (selected[i]) {
                result.add(problems.get(i));
            }
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox box = new CheckBox(activity);
        // RecyclerView.LayoutParams with MATCH_PARENT width make each box span the row, so the
        // whole row takes the tap.
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(box) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FeedbackProblem problem = problems.get(position);
        final CheckBox box = (CheckBox) holder.itemView;
        box.setText(TextUtils.isEmpty(problem.getReason()) ? problem.getName()
                : problem.getName() + "\n" + problem.getReason());
        // A recycled box still shows the previous row's tick, so the tick is set from the array on
        // every bind.
        box.setChecked(selected[position]);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not taken from the bind; NO_POSITION means the
                // row is not in the adapter just now, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The CheckBox has already toggled itself when onClick runs, so isChecked is the
                // new state.
                selected[pos] = box.isChecked();
                if (listener != null) {
                    listener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return problems.size();
    }

    public interface ProblemClickListener {
        void onItemClick(View v, int position);
    }
}
