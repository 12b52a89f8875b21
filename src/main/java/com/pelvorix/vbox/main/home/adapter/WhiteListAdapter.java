/*
 * Shows the white-listed apps in a RecyclerView, each row with a remove button. setItems stores
 * the row list and builds a parallel list of package names. A remove click drops the row and its
 * package name, then saves the whole remaining name list through AppInfoHelper.setWhiteList. Rows
 * and names are kept separately, so both must change together for the saved white list to match
 * the screen.
 */
package com.pelvorix.vbox.main.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.home.AppInfoHelper;
import com.pelvorix.vbox.main.home.models.AppProcessInfo;

import java.util.ArrayList;
import java.util.List;

public class WhiteListAdapter extends RecyclerView.Adapter<WhiteListAdapter.WhiteListViewHolder> {

    private List<AppProcessInfo> items;
    /**
     * The package names of the rows, built by setItems. This whole list is what gets saved as the
     * new white list.
     */
    private List<String> packageNames;
    private Context context;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;

    public WhiteListAdapter(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public WhiteListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WhiteListViewHolder(
                inflater.inflate(
                        R.layout.white_list_item,
                        parent,
                        false));
    }

    @Override
    public void onBindViewHolder(final WhiteListViewHolder holder, int position) {
        if (null != items && items.size() > 0) {
            final AppProcessInfo process = items.get(position);
            holder.name.setText(process.name);
            // The memory view from the row layout is always hidden here.
            holder.memory.setVisibility(View.GONE);
            holder.icon.setImageDrawable(process.icon);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (null != items && items.size() > 0) {
                            // The position is resolved at click time, because rows shift after
                            // each removal. NO_POSITION skips the removal and the save.
                            int position = recyclerView.getChildAdapterPosition(holder.itemView);
                            if (position != RecyclerView.NO_POSITION) {
                                items.remove(position);
                                notifyItemRemoved(position);
                                // The String argument selects remove(Object), which drops only the
                                // first matching name. If two rows share a package, removing one
                                // row leaves the other name in place.
                                packageNames.remove(process.packageName);
                                AppInfoHelper.getInstance().setWhiteList(packageNames);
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

    /**
     * Rebuilds the name list from scratch on each call. A null list throws in the loop below.
     */
    public void setItems(List<AppProcessInfo> items) {
        this.items = items;

        this.packageNames = new ArrayList<>();
        for (AppProcessInfo processInfo : this.items) {
            this.packageNames.add(processInfo.packageName);
        }
    }

    class WhiteListViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView memory;
        private Button removeButton;

        public WhiteListViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.white_item_app_icon);
            name = view.findViewById(R.id.white_item_app_name);
            memory = view.findViewById(R.id.white_item_ocupy_mem);
            removeButton = view.findViewById(R.id.btn_remove_white);
        }
    }
}
