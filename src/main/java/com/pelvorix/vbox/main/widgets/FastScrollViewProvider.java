/*
 * Builds the handle view for the fast-scroll library: a plain View whose background is a rounded
 * GradientDrawable, sized in dp converted at the screen's density.
 */
package com.pelvorix.vbox.main.widgets;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;
import com.pelvorix.vbox.main.util.DensityUtil;

/**
 * The fast-scroll handle of the app lists: a small grey rounded bar, 6 by 40 dp.
 */
public class FastScrollViewProvider extends ScrollerViewProvider {

    @Override
    public View provideHandleView(ViewGroup container) {
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(0xFF9E9E9E);
        // A 3 dp radius is half the 6 dp width, so the bar's short ends come out fully round.
        bar.setCornerRadius(DensityUtil.dpToPx(3));
        View handle = new View(container.getContext());
        handle.setBackground(bar);
        handle.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dpToPx(6), DensityUtil.dpToPx(40)));
        return handle;
    }
}
