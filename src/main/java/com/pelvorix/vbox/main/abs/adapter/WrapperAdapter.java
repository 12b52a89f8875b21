/*
 * A RecyclerView adapter with no items of its own: count, view types, holder creation and binding
 * all come from the wrapped adapter, and that adapter's change events come back out as this
 * adapter's own notify calls. A RecyclerView that shows the wrapper therefore stays in step with
 * every change the wrapped adapter reports. The observer is made once in the constructor and kept
 * nowhere else, so the wrapped adapter holds the only reference to it.
 */
package com.pelvorix.vbox.main.abs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Shows a wrapped adapter's items and passes its change notifications on as its own, at the same
 * positions.
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The single source of data; each query below reads it live, so the wrapper never caches a
     * count or an item.
     */
    private final RecyclerView.Adapter adapter;

    public WrapperAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Each callback re-issues the same range on the wrapper; for example, inserting 3 items at
        // position 5 in the wrapped adapter becomes notifyItemRangeInserted(5, 3) here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // The payload variant is passed on as such, so the wrapped adapter's partial
                // rebinds stay partial here.
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // The move is forwarded as a single-item move from fromPosition to toPosition;
                // itemCount is not passed on.
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // View types pass through unchanged, so the viewType given to onCreateViewHolder is the
        // wrapped adapter's own.
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * The holder was made by the wrapped adapter, so it is handed back to that adapter; the
     * unchecked warning comes from the raw adapter type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // This is how the wrapped adapter learns of the RecyclerView it is shown in.
        adapter.onAttachedToRecyclerView(recyclerView);
    }
}
