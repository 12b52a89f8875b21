package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

/**
 * Stand-in for the recyclerview fast-scroll library's FastScroller (not served here): shows the
 * provider's handle beside the list, moves it as the list scrolls, and scrolls the list when the
 * handle is dragged.
 */
public class FastScroller extends LinearLayout {

    private RecyclerView recyclerView;
    private View handle;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.END);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                moveHandle();
            }
        });
    }

    public void setViewProvider(ScrollerViewProvider provider) {
        // Only the handle view is asked for and added here, while the library's FastScroller also
        // takes a bubble view from the provider and shows section titles in it.
        removeAllViews();
        handle = provider.provideHandleView(this);
        addView(handle);
        moveHandle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        moveHandle();
    }

    /** Pixels the list can scroll; 0 when everything fits. */
    private int scrollRange() {
        return recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
    }

    /** Pixels the handle can travel below its laid-out place. */
    private int handleTravel() {
        return getHeight() - getPaddingBottom() - handle.getBottom();
    }

    private void moveHandle() {
        if (handle == null || recyclerView == null) {
            return;
        }
        // Only vertical scrolling is tracked, while the library's scroller also works on
        // horizontal lists when its orientation is set that way.
        int range = scrollRange();
        handle.setVisibility(range > 0 ? VISIBLE : INVISIBLE);
        if (range > 0) {
            handle.setTranslationY(handleTravel() * Math.min(1f, (float) recyclerView.computeVerticalScrollOffset() / range));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (handle == null || recyclerView == null || handle.getVisibility() != VISIBLE) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && event.getX() < handle.getLeft()) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int travel = handleTravel();
            float fraction = travel > 0 ? (event.getY() - handle.getTop() - handle.getHeight() / 2f) / travel : 0f;
            fraction = Math.max(0f, Math.min(1f, fraction));
            recyclerView.scrollBy(0, Math.round(fraction * scrollRange()) - recyclerView.computeVerticalScrollOffset());
        }
        return true;
    }
}
