/*
 * Backs the picker's search result list: setData replaces the held results, each row shows one
 * app's icon and label in the item_list_app layout, and a tap hands that app and the current
 * number of results to the registered listener.
 */
package com.pelvorix.vbox.main.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.home.models.ApkData;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results of the app picker: one cell per app; a tap hands the app on.
 */
public class ApkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onResultClick(ApkData data, int resultCount);
    }

    private final LayoutInflater inflater;
    /**
     * The adapter's own copy of the last list given to setData, so changes to the caller's list
     * show only after setData is called again.
     */
    private final List<ApkData> results = new ArrayList<>();
    private OnItemClickListener listener;

    public ApkListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list (no query) shows no results.
     */
    public void setData(List<ApkData> data) {
        results.clear();
        if (data != null) {
            results.addAll(data);
        }
        // The whole list is redrawn because any result may differ from the previous query's.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_list_app, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured when the row is bound; a reused holder is bound again and gets a new click
        // handler, so a tap reports the app the row shows now.
        final ApkData app = results.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.item_list_app_icon)).setImageDrawable(app.icon);
        ((TextView) holder.itemView.findViewById(R.id.item_list_app_label)).setText(app.label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (listener != null) {
                    listener.onResultClick(app, results.size());
                }
            }
        });
    }
}
