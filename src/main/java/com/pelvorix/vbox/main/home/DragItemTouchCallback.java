/*
 * ItemTouchHelper callback that allows reordering by long-press drag and turns swiping off.
 * getMovementFlags blocks view type 0 entirely, and otherwise allows drag in four directions for
 * grid layouts or only up and down for linear ones. onMove refuses moves across view types and
 * otherwise reports the from and to adapter positions to the ItemMoveListener. Holders that
 * implement DragStateCallback get onStart when a drag begins and onFinish when it ends.
 */
package com.pelvorix.vbox.main.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragItemTouchCallback extends ItemTouchHelper.Callback {
    ItemMoveListener adapter;

    public DragItemTouchCallback(ItemMoveListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int movements = 0;
        // 获取item的类型，如果是头部则不用响应拖拽
        int itemType = viewHolder.getItemViewType();
        // Returning 0 gives no drag or swipe direction, so type-0 items can't be picked up.
        if (itemType == 0) {
            return movements;
        }

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        boolean isManyColumns;

        // Grid and staggered grid place items in columns, so sideways moves make sense there; any
        // other manager, or null, is treated as one column.
        if (manager instanceof GridLayoutManager) {
            isManyColumns = true;
        } else if (manager instanceof StaggeredGridLayoutManager) {
            isManyColumns = true;
        } else {
            isManyColumns = false;
        }

        int dragFlags;
        // 根据不同情况设置不同的可移动方向（即可拖动方向）
        if (isManyColumns) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            // 只能上下拖动
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        // 这里我没有做滑动的操作，所以swipeFlags设置为0
        int swipeFlags = 0;
        // 最后将 dragFlags 和 swipeFlags 一起返回去，该方法是将dragFlags和swipeFlags合成一个flags
        movements = makeMovementFlags(dragFlags, swipeFlags);
        return movements;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 不同Type之间不可交换
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Returning true makes ItemTouchHelper treat the move as done and continue the drag from
        // the new position.
        adapter.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state here is a drag, because swiping is off. The idle call passes a null
        // holder, which instanceof rejects.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragStateCallback) {
                ((DragStateCallback) viewHolder).onStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof DragStateCallback) {
            // clearView runs once the drag interaction is over and pairs with the onStart call
            // above.
            ((DragStateCallback) viewHolder).onFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }


}
