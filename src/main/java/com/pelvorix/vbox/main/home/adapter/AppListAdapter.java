/*
 * Selection is kept apart from the rows, in a map keyed by package name, so it survives paging and
 * row reuse; onBindViewHolder reads that map to draw each cell's check mark and selected state.
 * Every change to the selection reports the new count to the action listener. clearItems does not
 * redraw; the notify in the next setItems does.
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
import com.pelvorix.vbox.main.home.models.AppItem;
import com.pelvorix.vbox.main.home.models.HeaderItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the app picker: section headers across the grid and app cells (view type 2) that can be
 * selected. Pages are appended; reaching the last row asks for the next page while the latest page
 * brought rows. Apps are matched by package name.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnItemActionListener {
        void onItemClick(AppItem appItem, int viewHolderType);

        void onSelectionChanged(int selectCount);
    }

    /**
     * TYPE_APP is public so that a listener can compare it with the viewHolderType passed to
     * onItemClick.
     */
    private static final int TYPE_HEADER = 1;
    public static final int TYPE_APP = 2;

    private final LayoutInflater inflater;
    private final List<AppItem> items = new ArrayList<>();
    /**
     * LinkedHashMap keeps the order in which apps were selected. An app selected twice still has
     * one entry, and getSelectedApps hands out this live map itself.
     */
    private final Map<String, AppItem> selected = new LinkedHashMap<>();
    private OnRefreshListener refreshListener;
    private OnItemActionListener actionListener;
    /**
     * Set only when a non-empty page arrives and cleared as soon as the last row asks for more, so
     * each page triggers at most one onRefresh.
     */
    private boolean mayHaveMore;
    /**
     * Once set it stays set; no method here clears it.
     */
    private boolean guideShown;

    public AppListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        actionListener = listener;
    }

    /**
     * Appends rather than replaces; clearItems must come first to start a new list.
     */
    public void setItems(List<AppItem> page) {
        items.addAll(page);
        mayHaveMore = !page.isEmpty();
        notifyDataSetChanged();
    }

    /**
     * The selection is kept, and nothing is redrawn until the next notify.
     */
    public void clearItems() {
        items.clear();
        mayHaveMore = false;
    }

    /**
     * An app whose package name is already listed is ignored, so no package gets a second cell.
     */
    public void addApp(AppItem item) {
        if (indexOf(item) < 0) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    public void removeApp(AppItem item) {
        int index = indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
        // The item must be an ApkData for this cast; its selection is dropped even when it was not
        // in the rows.
        if (selected.remove(((ApkData) item).packageName) != null) {
            selectionChanged();
        }
    }

    public void toggleSelection(AppItem item) {
        String key = ((ApkData) item).packageName;
        // remove gives null when the package was not selected, and then it is added; otherwise the
        // removal itself unselects it.
        if (selected.remove(key) == null) {
            selected.put(key, item);
        }
        // Every row is redrawn because the check mark of the changed cell has to update.
        notifyDataSetChanged();
        selectionChanged();
    }

    public void selectItem(AppItem item) {
        selected.put(((ApkData) item).packageName, item);
        notifyDataSetChanged();
        selectionChanged();
    }

    public void clearSelection() {
        selected.clear();
        selectionChanged();
    }

    public Map<String, AppItem> getSelectedApps() {
        return selected;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * While the guide shows, taps on rows are ignored so that the guide's own tap adds the apps.
     */
    public void showGuide() {
        guideShown = true;
    }

    /**
     * A linear scan by package name; the instanceof check skips header rows.
     */
    private int indexOf(AppItem item) {
        String packageName = ((ApkData) item).packageName;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ApkData && packageName.equals(((ApkData) items.get(i)).packageName)) {
                return i;
            }
        }
        return -1;
    }

    private void selectionChanged() {
        if (actionListener != null) {
            actionListener.onSelectionChanged(selected.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a HeaderItem counts as an app and is later cast to ApkData.
        return items.get(position) instanceof HeaderItem ? TYPE_HEADER : TYPE_APP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_list_app_header : R.layout.item_list_app;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final AppItem item = items.get(position);
        View view = holder.itemView;
        if (item instanceof HeaderItem) {
            ((TextView) view.findViewById(R.id.item_list_app_header_title)).setText(((HeaderItem) item).title);
            ((TextView) view.findViewById(R.id.item_list_app_header_count)).setText(String.valueOf(((HeaderItem) item).count));
        } else {
            ApkData app = (ApkData) item;
            boolean isSelected = selected.containsKey(app.packageName);
            ((ImageView) view.findViewById(R.id.item_list_app_icon)).setImageDrawable(app.icon);
            ((TextView) view.findViewById(R.id.item_list_app_label)).setText(app.label);
            view.findViewById(R.id.item_list_app_check).setVisibility(isSelected ? View.VISIBLE : View.GONE);
            view.setSelected(isSelected);
        }
        // The listener is attached again at each bind so that it carries this position's item; the
        // view type is read from the holder at tap time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!guideShown && actionListener != null) {
                    actionListener.onItemClick(item, holder.getItemViewType());
                }
            }
        });
        // For example, after a page of 20 rows, binding the row at position 19 calls onRefresh
        // once; if the next page is empty, mayHaveMore stays false and paging stops.
        if (position == items.size() - 1 && mayHaveMore && refreshListener != null) {
            mayHaveMore = false;
            refreshListener.onRefresh();
        }
    }
}
