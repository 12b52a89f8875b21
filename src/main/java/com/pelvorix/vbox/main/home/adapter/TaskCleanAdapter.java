/*
 * Lists running-process entries in a RecyclerView and lets the user stop them. setItems must come
 * before the adapter is first laid out, because getItemCount dereferences the list directly. Each
 * bound row shows a name, icon and memory text. Rows that are not white-listed get a clean button
 * that force-stops the package and removes the row. keepWhiteListed calls
 * ProcessManager.killAppsExcept with the white list and drops every row outside it.
 * isAllWhiteListed tells whether any row is left to clean.
 */
package com.pelvorix.vbox.main.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvorix.vbox.client.process.ProcessManager;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.home.AppInfoHelper;
import com.pelvorix.vbox.main.home.models.AppProcessInfo;
import com.bellevo.ui.inf.LibAppPluginOps;
import com.bellevo.ui.statistics.ReportService;

import java.util.ArrayList;
import java.util.List;

public class TaskCleanAdapter extends RecyclerView.Adapter<TaskCleanAdapter.TaskViewHolder> {

    private List<AppProcessInfo> items;
    private Context context;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;

    public TaskCleanAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(
                inflater.inflate(
                        R.layout.task_process_item,
                        parent,
                        false));
    }

    @Override
    public void onBindViewHolder(final TaskViewHolder holder, int position) {
        // A null or empty list leaves the holder untouched.
        if (null != items && items.size() > 0) {
            final AppProcessInfo process = items.get(position);
            holder.name.setText(process.name);

            String occupyFormat = context.getString(R.string.occupy_size);
            // Memory is scaled by 1024 in long arithmetic before formatting, so 2048 becomes
            // 2097152. The context must be an Activity, or the cast throws ClassCastException.
            String memOccupy = occupyFormat + " " + AppInfoHelper
                    .formatFileSize(process.memory * 1024L, (Activity) context);
            holder.memory.setText(memOccupy);
            holder.icon.setImageDrawable(process.icon);
            // Both branches set both views, because recycled holders keep the visibility left by
            // their previous row.
            if (process.whiteListed) {
                holder.whiteListTag.setVisibility(View.VISIBLE);
                holder.cleanButton.setVisibility(View.GONE);
            } else {
                holder.whiteListTag.setVisibility(View.GONE);
                holder.cleanButton.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind, so it captures the process of the row currently
            // bound to this holder.
            holder.cleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event report and the force-stop run before the list check, so they
                    // happen even when the row can no longer be removed.
                    ReportService.reportEvent("taskclean_click", process.packageName);
                    LibAppPluginOps.forceStopApp(process.packageName);
                    try {
                        if (null != items && items.size() > 0) {
                            // The position is looked up at click time, because earlier removals
                            // shift rows. NO_POSITION means the view is detached or awaiting
                            // layout, and then nothing is removed.
                            int position = recyclerView.getChildAdapterPosition(holder.itemView);
                            if (position != RecyclerView.NO_POSITION) {
                                items.remove(position);
                                notifyItemRemoved(position);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void keepWhiteListed() {
        // Stops every app outside the white list, then keeps only the white-listed rows
        ProcessManager.get().killAppsExcept(AppInfoHelper.getWhiteList());

        // The filtered rows are copied back into the same list object, so a list obtained through
        // setItems or getItems sees the change.
        List<AppProcessInfo> tempList = new ArrayList<>();
        for (AppProcessInfo element : items) {
            if (element.whiteListed) {
                tempList.add(element);
            }
        }
        items.clear();
        items.addAll(tempList);
        // A full refresh is used because the removed rows may be scattered through the list.
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list itself and does not notify, so the caller must refresh an adapter
     * that is already shown.
     */
    public void setItems(List<AppProcessInfo> items) {
        this.items = items;
    }

    public List<AppProcessInfo> getItems() {
        return this.items;
    }

    /**
     * Returns true for an empty list, since the loop finds no entry that is not white-listed.
     */
    public boolean isAllWhiteListed() {
        for (AppProcessInfo element : items) {
            if (!element.whiteListed) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up the row's views once per holder, so binding only sets their contents.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView memory;
        private Button cleanButton;
        private TextView whiteListTag;

        public TaskViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_app_icon);
            name = view.findViewById(R.id.item_app_name);
            memory = view.findViewById(R.id.item_ocupy_mem);
            cleanButton = view.findViewById(R.id.btn_clean_up);
            whiteListTag = view.findViewById(R.id.white_list_tag);
        }
    }
}
