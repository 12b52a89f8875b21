package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the recyclerview fast-scroll library's ScrollerViewProvider (not served here):
 * supplies the handle view that {@link com.futuremind.recyclerviewfastscroll.FastScroller} shows.
 */
public abstract class ScrollerViewProvider {

    /** Makes the handle for the given scroller; the view carries its own layout params. */
    public abstract View provideHandleView(ViewGroup container);
}
