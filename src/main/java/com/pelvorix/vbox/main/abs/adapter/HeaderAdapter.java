/*
 * Wraps another RecyclerView adapter and adds an optional header view at position 0 and an
 * optional footer view at the last position. Item count, view types and binding translate outer
 * positions to inner ones, subtracting one while a header is set. The header and footer are single
 * views handed straight to their holders, and they span the full row in grid and staggered-grid
 * layouts.
 */
package com.pelvorix.vbox.main.abs.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class HeaderAdapter extends WrapperAdapter {
    /**
     * Negative types mark the extra rows; while a header or footer is set, a wrapped view type of
     * -1 or -2 would be given that view instead.
     */
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;

    public HeaderAdapter(@NonNull RecyclerView.Adapter adapter) {
        super(adapter);
    }

    private View headerView;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        getAdapter().notifyDataSetChanged();
    }

    public void removeHeader() {
        headerView = null;
        getAdapter().notifyDataSetChanged();
    }

    private View footerView;

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        getAdapter().notifyDataSetChanged();
    }

    public void removeFooter() {
        footerView = null;
        getAdapter().notifyDataSetChanged();
    }

    private RecyclerView.LayoutManager layoutManager;

    private void adjustSpanSize(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Header and footer fill a whole row and other items one span; with span count 3, a
            // header, 4 items and a footer, positions 0 and 5 return 3.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isHeader = hasHeader() && position == 0;
                    boolean isFooter = hasFooter() && position == getItemCount() - 1;
                    if (isFooter || isHeader) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });

        }
    }

    private boolean hasHeader() {
        return headerView != null;
    }

    private boolean hasFooter() {
        return footerView != null;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Cached for the staggered-grid check in onCreateViewHolder; grid span sizes are set up
        // only here.
        layoutManager = recyclerView.getLayoutManager();
        adjustSpanSize(layoutManager);
    }


    @Override
    public int getItemCount() {
        // Example: 5 wrapped items plus a header and a footer give 7.
        int count = super.getItemCount();
        if (hasHeader()) {
            count++;
        }
        if (hasFooter()) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }

        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        // With a header, outer position 3 maps to wrapped position 2; the footer was already
        // caught above.
        int newPosition = position;
        if (hasHeader()) {
            newPosition--;
        }
        return super.getItemViewType(newPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View holderView = null;
        if (viewType == TYPE_HEADER) {
            holderView = headerView;
        } else if (viewType == TYPE_FOOTER) {
            holderView = footerView;
        }
        RecyclerView.ViewHolder holder;
        if (holderView != null) {
            // Staggered grids need their own LayoutParams to mark full span; an existing width and
            // height are kept, else match-parent by wrap-content is used.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params;
                ViewGroup.LayoutParams layoutParams = holderView.getLayoutParams();
                if (layoutParams != null) {
                    params = new StaggeredGridLayoutManager.LayoutParams(layoutParams.width, layoutParams.height);
                } else {
                    params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                params.setFullSpan(true);
                holderView.setLayoutParams(params);
            }

            // Anonymous subclass because RecyclerView.ViewHolder is abstract.
            holder = new RecyclerView.ViewHolder(holderView) {
            };
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows get no binding; only wrapped rows are bound, shifted back by one
        // while a header is set.
        if (getItemViewType(position) != TYPE_HEADER && getItemViewType(position) != TYPE_FOOTER) {

            int newPosition = position;
            if (hasHeader()) {
                newPosition--;
            }
            super.onBindViewHolder(holder, newPosition);
        }
    }
}
